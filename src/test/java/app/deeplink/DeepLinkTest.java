/*
 * Robolectric tests for two parts. The first drives the deep-link service through connect,
 * prewarm, cancel and disconnect, recording every listener call in one events list whose order is
 * checked at the end. The second feeds ViewAttributeMapper a PropertyMapper that gives each mapped
 * attribute the next id from 1 upward, so the returned ids show the call order and the enum
 * mappings can be checked by id.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.inspector.PropertyMapper;

import com.google.android.play.core.hsdp.service.HsdpDeepLinkService.HsdpDeepLinkServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.IntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Test
    public void serviceConnectsPrewarmsAndDisconnects() {
        Context app = RuntimeEnvironment.getApplication();
        // The provider builds the service from the Intent and the application context.
        DeepLinkService service = DeepLinkServiceProvider.getService(new Intent("hsdp.BIND"), app);
        // A second call with another Intent returns the same instance, so the later Intent does
        // not make a new service.
        assertSame(service, DeepLinkServiceProvider.getService(new Intent("other"), app));
        List<String> events = new ArrayList<>();
        service.connectService("com.example.host", "1", null, 0, Context.BIND_AUTO_CREATE, false,
                new HsdpDeepLinkServiceListener() {
                    public void onServiceConnected() {
                        events.add("connected");
                    }

                    public void onServiceDisconnected() {
                        events.add("disconnected");
                    }
                });
        // Robolectric delivers onServiceConnected through the main looper, so idling it here is
        // what makes isConnected true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isConnected());
        service.prewarmDeepLinks(List.of("app://a", "app://b"), prewarmed -> events.add("prewarmed " + prewarmed));
        assertTrue(service.isPrewarmed("app://a"));
        // Cancelling works on its own: a stays out while b is still recorded.
        service.cancelPrewarm("app://a");
        assertFalse(service.isPrewarmed("app://a"));
        // Runs unbindService and then the disconnect callback, which adds "disconnected" and
        // empties the prewarmed set.
        service.disconnect();
        assertFalse(service.isConnected());
        assertFalse(service.isPrewarmed("app://b"));
        // Once the service is no longer connected, startPrewarm records nothing, so this prewarm
        // reports an empty list.
        service.prewarmDeepLinks(List.of("app://c"), prewarmed -> events.add("prewarmed " + prewarmed));
        // The order proves that each callback arrived exactly once and in this sequence.
        assertEquals(List.of("connected", "prewarmed [app://a, app://b]", "disconnected", "prewarmed []"), events);
    }

    @Test
    public void viewAttributesMapToTheirInspectorIds() {
        List<String> mapped = new ArrayList<>();
        SparseArray<IntFunction<String>> enums = new SparseArray<>();
        PropertyMapper mapper = new PropertyMapper() {
            // Each call returns the new size of mapped, so the ids run 1, 2, 3 and so on in call
            // order.
            private int add(String kind, String name) {
                mapped.add(kind + " " + name);
                return mapped.size();
            }

            public int mapBoolean(String name, int id) {
                return add("boolean", name);
            }

            public int mapByte(String name, int id) {
                return add("byte", name);
            }

            public int mapChar(String name, int id) {
                return add("char", name);
            }

            public int mapDouble(String name, int id) {
                return add("double", name);
            }

            public int mapFloat(String name, int id) {
                return add("float", name);
            }

            public int mapInt(String name, int id) {
                return add("int", name);
            }

            public int mapLong(String name, int id) {
                return add("long", name);
            }

            public int mapShort(String name, int id) {
                return add("short", name);
            }

            public int mapObject(String name, int id) {
                return add("object", name);
            }

            public int mapColor(String name, int id) {
                return add("color", name);
            }

            public int mapGravity(String name, int id) {
                return add("gravity", name);
            }

            public int mapIntEnum(String name, int id, IntFunction<String> mapping) {
                // The mapping is stored under the id that add is about to return, that is size
                // plus one, so enums.get(id) finds what was passed for that id.
                enums.put(mapped.size() + 1, mapping);
                return add("enum", name);
            }

            public int mapResourceId(String name, int id) {
                return add("resource", name);
            }

            public int mapIntFlag(String name, int id, IntFunction<Set<String>> mapping) {
                return add("flag", name);
            }
        };
        // Each mapping call makes exactly one PropertyMapper call, so the returned ids count up
        // from 1.
        assertEquals(1, ViewAttributeMapper.mapBaselineAligned(mapper));
        assertEquals(2, ViewAttributeMapper.mapAutoSizeStepGranularity(mapper, 7));
        assertEquals(3, ViewAttributeMapper.mapTint(mapper, 8));
        IntFunction<String> autoSizeTypes = String::valueOf;
        // Both the plain and Alt forms map autoSizeTextType as an enum; the list below shows each
        // of them as one separate entry.
        assertEquals(4, ViewAttributeMapper.mapAutoSizeTextType(mapper, 9, autoSizeTypes));
        assertEquals(5, ViewAttributeMapper.mapAutoSizeTextTypeAlt(mapper, 9, autoSizeTypes));
        assertEquals(List.of("boolean baselineAligned", "int autoSizeStepGranularity", "object tint",
                "enum autoSizeTextType", "enum autoSizeTextType"), mapped);
        // The mapping function reaches the PropertyMapper as the very same object, not wrapped,
        // for both forms.
        assertSame(autoSizeTypes, enums.get(4));
        assertSame(autoSizeTypes, enums.get(5));
    }
}
