// Stand-in for skin-support 4.0 (skin.support, not served here): only the members the app calls.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.widget.SkinCompatButton;
import skin.support.widget.SkinCompatCheckBox;
import skin.support.widget.SkinCompatEditText;
import skin.support.widget.SkinCompatFrameLayout;
import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatLinearLayout;
import skin.support.widget.SkinCompatRadioButton;
import skin.support.widget.SkinCompatRadioGroup;
import skin.support.widget.SkinCompatRelativeLayout;
import skin.support.widget.SkinCompatScrollView;
import skin.support.widget.SkinCompatTextView;
import skin.support.widget.SkinCompatView;

/** Text, image, edit, button and scroll views and the plain layouts become their skin-aware forms. */
public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        switch (name) {
            case "TextView":
            case "androidx.appcompat.widget.AppCompatTextView":
                return new SkinCompatTextView(context, attrs);
            case "ImageView":
            case "androidx.appcompat.widget.AppCompatImageView":
                return new SkinCompatImageView(context, attrs);
            case "EditText":
            case "androidx.appcompat.widget.AppCompatEditText":
                return new SkinCompatEditText(context, attrs);
            case "ScrollView":
                return new SkinCompatScrollView(context, attrs);
            case "View":
                return new SkinCompatView(context, attrs);
            case "LinearLayout":
                return new SkinCompatLinearLayout(context, attrs);
            case "RelativeLayout":
                return new SkinCompatRelativeLayout(context, attrs);
            case "FrameLayout":
                return new SkinCompatFrameLayout(context, attrs);
            case "RadioGroup":
                return new SkinCompatRadioGroup(context, attrs);
            case "Button":
            case "androidx.appcompat.widget.AppCompatButton":
                return new SkinCompatButton(context, attrs);
            case "RadioButton":
            case "androidx.appcompat.widget.AppCompatRadioButton":
                return new SkinCompatRadioButton(context, attrs);
            case "CheckBox":
            case "androidx.appcompat.widget.AppCompatCheckBox":
                return new SkinCompatCheckBox(context, attrs);
            // Tags the library also maps, such as ImageButton, Spinner or SeekBar, give null here.
            default:
                return null;
        }
    }
}
