/*
 * Builds ComponentRuntime instances by hand, running initialisation inline with Runnable::run and
 * no registrars. It checks the components VersionComponents produces and two standalone helpers. A
 * fixed version and one computed from the registered Context must both appear in
 * setOf(LibraryVersion). ComponentCreator must create a fresh FirebaseInstallations on each call,
 * and UnsupportedEncoder must fail encoding.
 */
package app.library.version;

import static org.junit.Assert.*;

import android.content.Context;
import app.encoding.UnsupportedEncoder;
import app.events.ComponentCreator;
import com.google.firebase.*;
import com.google.firebase.components.*;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.installations.FirebaseInstallations;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class VersionComponentsTest {
  Context ctx = RuntimeEnvironment.getApplication();

  static ComponentRuntime runtime(Component<?>... c) {
    return new ComponentRuntime(Runnable::run, new ArrayList<>(), c);
  }

  @Test
  public void versionSet() {
    assertEquals(new HashSet<>(Arrays.asList(new LibraryVersionValue("a", "1"),
        new LibraryVersionValue("pkg", ctx.getPackageName()))),
        runtime(Component.of(ctx, Context.class), VersionComponents.forLibraryVersion("a", "1"),
            VersionComponents.forContextVersion("pkg", Context::getPackageName))
            .setOf(LibraryVersion.class));
  }

  @Test
  public void creator() {
    ComponentRuntime c = runtime(Component.of(FirebaseApp.initializeApp(ctx,
        new FirebaseOptions.Builder().setApplicationId("1:1:a:1").build(), "t"), FirebaseApp.class));
    Object o = ComponentCreator.INSTANCE.create(c);
    assertTrue(o instanceof FirebaseInstallations);
    // There is no caching: each create call yields a new instance.
    assertNotSame(o, ComponentCreator.INSTANCE.create(c));
  }

  @Test
  public void fallback() {
    Exception e = assertThrows(EncodingException.class, () -> new JsonDataEncoderBuilder()
        .registerFallbackEncoder(UnsupportedEncoder.INSTANCE).build().encode(ctx));
    // The message names the type of the object that had no encoder.
    assertTrue(e.getMessage().startsWith("Couldn't find encoder for type " + ctx.getClass().getName()));
  }
}
