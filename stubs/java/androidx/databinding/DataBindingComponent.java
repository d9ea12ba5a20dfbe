/*
 * Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the members
 * that the app's binding classes and screens call, written for this project.
 */
package androidx.databinding;

/**
 * Passed through to binding classes; the app's layouts declare no binding adapters, so it has no
 * members.
 */
public interface DataBindingComponent {
}
