package android.databinding;

/**
 * Stand-in for the data binding component interface that the data binding compiler generates
 * (the library that holds it is not served): this app declares no binding adapters of its own,
 * so it has no members.
 */
public interface DataBindingComponent {
}
