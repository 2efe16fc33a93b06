package com.cyderel.hindistatus2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.theme.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {
    @Test
    public void wrapsTheContextInTheStylesOverlayOnce() {
        Context context = RuntimeEnvironment.getApplication();
        int style = R.style.Widget_MaterialComponents_TextInputLayout_OutlinedBox;

        Context wrapped = a_2.c(context, null, 0, style);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox,
                ((ContextThemeWrapper) wrapped).getThemeResId());
        assertSame(wrapped, a_2.c(wrapped, null, 0, style));
        assertSame(context, a_2.c(context, null, 0, 0));
    }
}
