/*
 * Lets a prebuilt object be registered as a Firebase component. value is public and final, so it
 * is fixed once the factory is constructed.
 */
package components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** A component factory that ignores the container and always yields the same value. */
public final class ConstantFactory implements ComponentFactory<Object> {

  public final Object value;

  public ConstantFactory(Object value) {
    this.value = value;
  }

  @Override
  public Object create(ComponentContainer container) {
    return value;
  }

}
