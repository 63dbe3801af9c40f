/*
 * Checks that the collection, list and map proxies pass each element through a factory and leave
 * out what it maps to null, and that the map view's entry set refuses changes.
 */
package org.belrotix.license.util.proxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * The proxy views hold the factory's proxies and leave out what it maps to null.
 */
public class GenericProxyTest extends TestCase {

    /**
     * Upper-cases each string and maps "skip" to null, the element every view must leave out.
     */
    private final GenericProxyFactory upperCase = new GenericProxyFactory() {
        public Object createProxy(Object target) {
            return "skip".equals(target) ? null : ((String) target).toUpperCase();
        }
    };

    public void testCollectionAndListProxies() {
        List source = Arrays.asList(new String[] {"a", "skip", "c"});
        assertEquals(Arrays.asList(new String[] {"A", "C"}),
                Arrays.asList(new GenericCollectionProxy(source, upperCase).toArray()));
        // The list proxy must compare equal to a plain list holding only the kept elements.
        assertEquals(Arrays.asList(new String[] {"A", "C"}), new GenericListProxy(source, upperCase));
    }

    public void testMapProxyIsReadOnly() {
        Map source = new HashMap();
        source.put("1", "a");
        source.put("2", "skip");
        Map proxy = new GenericMapProxy(source, upperCase);
        assertEquals("A", proxy.get("1"));
        // A key whose value maps to null is hidden from containsKey and from size.
        assertFalse(proxy.containsKey("2"));
        assertEquals(1, proxy.size());
        try {
            // Clearing the entry set must throw and leave the map's size unchanged.
            proxy.entrySet().clear();
            fail();
        }
        catch (UnsupportedOperationException e) {
            assertEquals(1, proxy.size());
        }
    }
}
