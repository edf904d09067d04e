/*
 * Checks the generated view bindings by reflection: it lists the compiled Binding classes in the
 * main classes directory, inflates each through its static inflate method with a themed inflater,
 * and collects failures so one run reports every broken layout. A second test removes a required
 * view from an inflated row and checks the message bind gives for it.
 */
package com.prirero.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import com.prirero.copaa17.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    /**
     * A new inflater each call, wrapped in the app theme so that theme attributes used in layouts
     * resolve.
     */
    private static LayoutInflater inflater() {
        return LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    /** Every binding in the build inflates its layout and finds each view bind() asks for. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        File dir = new File(BindingLayoutsTest.class.getResource("BindingLayoutsTest.class").toURI())
                .getParentFile();
        // The compiled main classes are found by swapping test-classes for classes in this test's
        // own directory path, which lands on the same package.
        File main = new File(dir.getPath().replace("test-classes", "classes"));
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String name : main.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> cls = Class.forName("com.prirero.android.databinding." + name.replace(".class", ""));
            count++;
            try {
                Object binding;
                try {
                    // Most bindings offer this three-argument inflate; a merge layout's binding
                    // offers only the two-argument one, which needs a real parent.
                    binding = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater(), null, false);
                } catch (NoSuchMethodException merge) {
                    // a <merge> layout: inflated into the parent it is bound from
                    binding = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater(), new FrameLayout(RuntimeEnvironment.getApplication()));
                }
                assertTrue(cls.getMethod("getRoot").invoke(binding) instanceof View);
            } catch (InvocationTargetException e) {
                failures.add(cls.getSimpleName() + ": " + e.getCause());
            }
        }
        // Guards against a wrong directory, where finding no bindings would otherwise pass with no
        // failures.
        assertTrue("bindings found: " + count, count > 150);
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** bind() names the first view the layout lacks. */
    @Test
    public void bindReportsTheMissingView() {
        View row = inflater().inflate(R.layout.row_text, null, false);
        // The title is removed from its own parent, which need not be the row's root.
        ViewGroup parent = (ViewGroup) row.findViewById(R.id.title).getParent();
        parent.removeView(row.findViewById(R.id.title));
        try {
            RowTextBinding.bind(row);
            throw new AssertionError("bind accepted a layout without its title");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.prirero.copaa17:id/title", e.getMessage());
        }
    }
}
