/*
 * Checks two library helpers under Robolectric. One is the collection-to-array copy, fed
 * collections whose reported size disagrees with what their iterator yields. The other is the
 * theme-overlay wrapper, which should add a wrapper only when the attributes name an overlay.
 */
package org.rallevel.craftmodsformcpe;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.theme.ThemeOverlayHelper;

import d6.CollectionToArray;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    /** A collection whose size says {@code size} while it holds {@code items}, as one changing during the copy. */
    private static Collection<Object> sized(int size, Object... items) {
        // size() and iterator() are independent here, so a copy that trusted size() alone would
        // drop or invent elements; the cases below test both directions.
        return new AbstractCollection<>() {
            public Iterator<Object> iterator() {
                return Arrays.asList(items).iterator();
            }

            public int size() {
                return size;
            }
        };
    }

    @Test
    public void collectionToArrayCopiesWhatTheIteratorYields() {
        // Reported size 3 but one element: the result is trimmed to length 1 rather than padded
        // with nulls.
        assertArrayEquals(new Object[]{"a"}, CollectionToArray.collectionToArray(sized(3, "a")));
        // Reported size 2 but five elements: the copy must grow past the size hint to hold all
        // five.
        assertArrayEquals(new Object[]{"a", "b", "c", "d", "e"}, CollectionToArray.collectionToArray(sized(2, "a", "b", "c", "d", "e")));
        // An empty iteration returns the shared EMPTY_ARRAY instance, whatever size() reports.
        assertSame(CollectionToArray.EMPTY_ARRAY, CollectionToArray.collectionToArray(sized(2)));
        String[] passed = {"x", "x", "x", "x"};
        // The passed array of length 4 holds the two elements, so it is filled in place and
        // returned. Only the slot after the last element is nulled, giving a, b, null, x.
        assertSame(passed, CollectionToArray.collectionToArray(sized(1, "a", "b"), passed));
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, passed);
        // With nothing to copy, the passed array still comes back, and its first slot is nulled as
        // the end marker.
        assertSame(passed, CollectionToArray.collectionToArray(sized(0), passed));
        assertNull(passed[0]);
        // A passed array of length 3 is too small for four elements, so a new one is made.
        Object[] grown = CollectionToArray.collectionToArray(sized(2, "a", "b", "c", "d"), new String[3]);
        assertArrayEquals(new String[]{"a", "b", "c", "d"}, grown);
        // The grown array keeps the runtime component type of the passed one, String[], not
        // Object[].
        assertEquals(String[].class, CollectionToArray.collectionToArray(sized(3, "a", "b", "c"), new String[1]).getClass());
    }

    @Test
    public void wrapWithOverlayWrapsOnceAndOnlyWithAnOverlay() {
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark").build();
        // The attribute names an overlay, so the result is a ContextThemeWrapper carrying that
        // overlay style.
        Context wrapped = ThemeOverlayHelper.wrapWithOverlay(themed, attrs, 0, 0);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        // Wrapping the already wrapped context with the same attributes returns the same instance,
        // not a second wrapper.
        assertSame(wrapped, ThemeOverlayHelper.wrapWithOverlay(wrapped, attrs, 0, 0));
        // With no overlay attribute, the original context comes back unchanged.
        assertSame(themed, ThemeOverlayHelper.wrapWithOverlay(themed, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
