/*
 * Binds a layout with a ConstraintLayout root to four final fields, two Buttons and two TextViews,
 * looked up by resource id in a fixed order. Either inflate creates the layout and passes its root
 * to bind, or bind is given a root that already exists. In both cases a missing child stops
 * binding with a NullPointerException that carries that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ButtonBarBinding {
   private final ConstraintLayout rootView;

   public final Button button1;

   public final TextView labelLeft;

   public final TextView labelRight;

   public final Button textButton2;

   private ButtonBarBinding(ConstraintLayout rootView, Button button1, TextView labelLeft, TextView labelRight, Button textButton2) {
      this.rootView = rootView;
      this.button1 = button1;
      this.labelLeft = labelLeft;
      this.labelRight = labelRight;
      this.textButton2 = textButton2;
   }

   public static ButtonBarBinding bind(View rootView) {
      // Each assignment to id comes before its lookup, so when the nested checks fall through, id
      // names the first view not found. For example, if button1 and labelLeft are found but
      // labelRight is absent, id is 2131230979 and textButton2 is never looked up.
      int id = 2131230823;
      Button button1 = ViewBindings.findChildViewById(rootView, 2131230823);
      if (button1 != null) {
         id = 2131230978;
         TextView labelLeft = ViewBindings.findChildViewById(rootView, 2131230978);
         if (labelLeft != null) {
            id = 2131230979;
            TextView labelRight = ViewBindings.findChildViewById(rootView, 2131230979);
            if (labelRight != null) {
               id = 2131230989;
               Button textButton2 = ViewBindings.findChildViewById(rootView, 2131230989);
               if (textButton2 != null) {
                  return new ButtonBarBinding((ConstraintLayout)rootView, button1, labelLeft, labelRight, textButton2);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ButtonBarBinding inflate(LayoutInflater inflater) {
      // No parent is given, so the inflated root is not attached and gets no layout params from a
      // parent.
      return inflate(inflater, null, false);
   }

   public static ButtonBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131427358, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
