package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes: the app has no instance
 * binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
