/*
 * Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the members
 * that the app's binding classes and screens call, written for this project.
 */
package androidx.databinding;

/**
 * The application's merged mapper, which the data-binding compiler would write: it hands on to the
 * app's own mapper and, through it, to the mappers of its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valdanix.mnis.verifier.DataBinderMapperImpl());
    }
}
