package androidx.databinding;

/**
 * The app's binding component: it has no instance binding adapters.
 */
public interface DataBindingComponent {
}
