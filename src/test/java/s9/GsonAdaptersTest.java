/*
 * Checks the program's Gson adapter types against Base (a = 1) and its subclass Sub (b = 2).
 * NAME_ONLY is the declared adapter, and its output shows when it was picked over reflection.
 * RuntimeTypeAdapter must serialize by the value's runtime class. Each factory must return its
 * adapter only for matching TypeTokens and null otherwise. The hierarchy factory's shared adapter
 * must fail when a read has to yield a Sub.
 */
package s9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.junit.Test;

public class GsonAdaptersTest {
    static class Base {
        int a = 1;
    }

    static class Sub extends Base {
        int b = 2;
    }

    // A declared, non-reflective adapter for Base.
    static final TypeAdapter<Base> NAME_ONLY = new TypeAdapter<Base>() {
        // Writes the runtime class's simple name as a bare string, so no field value survives.
        @Override public void write(JsonWriter out, Base value) throws IOException {
            out.value(value.getClass().getSimpleName());
        }

        // Takes one string, ignores its text and returns a fresh Base with a = 1.
        @Override public Base read(JsonReader in) throws IOException {
            in.nextString();
            return new Base();
        }
    };

    private final Gson gson = new Gson();

    @Test
    public void runtimeTypeAdapterWritesTheValuesOwnClass() throws Exception {
        RuntimeTypeAdapter<Base> adapter =
                new RuntimeTypeAdapter<>(gson, gson.getAdapter(Base.class), Base.class);
        // Gson's reflective adapter lists a class's own fields before inherited ones, which is why
        // b comes ahead of a.
        assertEquals("{\"b\":2,\"a\":1}", adapter.toJson(new Sub()));
        assertEquals("null", adapter.toJson(null));
        assertEquals(1, adapter.fromJson("{\"a\":1}").a);

        // A reflective runtime adapter does not replace a declared custom one.
        RuntimeTypeAdapter<Base> custom = new RuntimeTypeAdapter<>(gson, NAME_ONLY, Base.class);
        // NAME_ONLY writes "Sub"; had the reflective Sub adapter been chosen, the output would be
        // {"b":2,"a":1}.
        assertEquals("\"Sub\"", custom.toJson(new Sub()));
    }

    @Test
    public void factoriesMatchOnlyTheirTypes() {
        TypeToken<Base> base = TypeToken.get(Base.class);
        TypeToken<Sub> sub = TypeToken.get(Sub.class);
        TypeToken<String> string = TypeToken.get(String.class);

        p_2 single = new p_2(Base.class, NAME_ONLY);
        assertSame(NAME_ONLY, single.create(gson, base));
        assertNull(single.create(gson, sub));

        EitherTypeAdapterFactory either =
                new EitherTypeAdapterFactory(Base.class, String.class, NAME_ONLY);
        assertSame(NAME_ONLY, either.create(gson, string));
        // Sub extends Base, yet null is expected, so matching is on the exact type and not its
        // subtypes.
        assertNull(either.create(gson, sub));

        TypePairAdapterFactory pair =
                new TypePairAdapterFactory(Base.class, String.class, NAME_ONLY);
        assertSame(NAME_ONLY, pair.create(gson, base));
        assertNull(pair.create(gson, sub));
    }

    @Test
    public void hierarchyFactoryServesSubtypesAndRefusesAWrongOneOnRead() throws Exception {
        TypeHierarchyAdapterFactory hierarchy =
                new TypeHierarchyAdapterFactory(Base.class, NAME_ONLY);
        assertNull(hierarchy.create(gson, TypeToken.get(String.class)));

        TypeAdapter<Sub> forSub = hierarchy.create(gson, TypeToken.get(Sub.class));
        assertEquals("\"Sub\"", forSub.toJson(new Sub()));
        // The shared adapter reads a Base, which is not a Sub.
        assertThrows(JsonSyntaxException.class, () -> forSub.fromJson("\"x\""));
        // Asked for Base itself, the same adapter's plain Base result fits, so this read succeeds.
        assertEquals(Base.class, hierarchy.create(gson, TypeToken.get(Base.class)).fromJson("\"x\"").getClass());
    }
}
