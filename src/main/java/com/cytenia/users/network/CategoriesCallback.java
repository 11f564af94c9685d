/*
 * Callback that receives the parsed Categories after a categories request succeeds.
 */
package com.cytenia.users.network;

import com.cytenia.users.models.Categories;

public interface CategoriesCallback {
    void completedCallback(Categories categories);
}
