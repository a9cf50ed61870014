package androidx.databinding;

/**
 * The per-app component interface a data-binding build generates. No binding adapter of this app
 * is an instance method, so it declares nothing; DataBindingUtil passes it through as it is.
 */
public interface DataBindingComponent {
}
