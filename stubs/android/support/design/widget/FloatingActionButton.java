/*
 * Stand-in for the design library's FloatingActionButton (com.android.support:design), which needs
 * android.arch.lifecycle:viewmodel that no registry here serves: a Button, so that it shows a word.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
