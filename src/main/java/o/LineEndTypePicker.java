/*
 * Builds one item per LineEndType, each pairing an m2 drawable with that type, and passes the
 * items to the superclass ok along with the string str and the current type. When an item is
 * picked, onItemPicked casts its value back to LineEndType and passes it to the listener, if one
 * was given.
 */
package o;

import android.content.Context;

import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.m2;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.ok;
import com.pspdfkit.framework.uf;

import java.util.ArrayList;
import java.util.List;

public class LineEndTypePicker extends ok {
    private LineEndTypePickedListener listener;

    public interface LineEndTypePickedListener {
        void onLineEndTypePicked(LineEndTypePicker pickerView, LineEndType lineEndType);
    }

    public LineEndTypePicker(Context context, String str, List<LineEndType> list, LineEndType lineEndType, boolean z, LineEndTypePickedListener listener) {
        super(context, str, buildItems(context, list, z), lineEndType);
        this.listener = listener;
    }

    private static List<ok.b<LineEndType>> buildItems(Context context, List<LineEndType> list, boolean z) {
        List<ok.b<LineEndType>> arrayList = new ArrayList();
        nk colorPickerHelper = nk.a(context);
        int strokeWidthInPixels = uf.a(context, 2);
        int activatedColor = colorPickerHelper.a();
        for (LineEndType lineEndType : list) {
            // When z is true the type fills the first of the two end arguments and NONE the
            // second; when z is false the two are swapped.
            m2 lineEndDrawable = new m2(context, activatedColor, (float) strokeWidthInPixels, AnnotationKind.LINE, z ? lineEndType : LineEndType.NONE, z ? LineEndType.NONE : lineEndType);
            arrayList.add(new ok.b(lineEndDrawable, lineEndType));
        }
        return arrayList;
    }

    @Override
    public void onItemPicked(Object obj) {
        LineEndType selectedEndType = (LineEndType) obj;
        // With a null listener a pick is ignored.
        if (listener != null) {
            listener.onLineEndTypePicked(this, selectedEndType);
        }
    }
}
