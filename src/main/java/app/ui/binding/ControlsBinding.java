/*
 * Binds a layout with a ConstraintLayout root to fifteen descendants: six plain Views named as
 * separators, four Buttons, two SeekBars and three TextViews. bind looks each one up by resource
 * id in a fixed nested order and constructs the object only when every lookup is non-null. inflate
 * builds the layout from its layout resource, optionally attaches it to a parent, and then calls
 * bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ControlsBinding {
   private final ConstraintLayout rootView;

   /**
    * Typed only as View, so any widget under this id passes the lookup. separator to separator5
    * use the consecutive ids 2131230929 through 2131230933.
    */
   public final View separator;

   public final View separator2;

   public final View separator3;

   public final View separator4;

   public final View separator5;

   /**
    * button1 to button4 are Buttons, so each id must resolve to a Button or a subclass, or
    * assignment after the generic lookup throws ClassCastException.
    */
   public final Button button1;

   public final Button button2;

   public final Button button3;

   public final Button button4;

   /**
    * seekBar1 and seekBar2 must be SeekBars, with ids 2131231011 and 2131231012, looked up after
    * all four Buttons.
    */
   public final SeekBar seekBar1;

   public final SeekBar seekBar2;

   /**
    * Also a plain View like the other separators, but its id is 2131231028, well apart from the
    * first five, and it is looked up after the SeekBars.
    */
   public final View separator6;

   public final TextView label1;

   public final TextView label2;

   public final TextView label3;

   /**
    * Private; bind passes arguments only after each has passed its null check.
    */
   private ControlsBinding(ConstraintLayout rootView, View separator, View separator2, View separator3, View separator4, View separator5, Button button1, Button button2, Button button3, Button button4, SeekBar seekBar1, SeekBar seekBar2, View separator6, TextView label1, TextView label2, TextView label3) {
      this.rootView = rootView;
      this.separator = separator;
      this.separator2 = separator2;
      this.separator3 = separator3;
      this.separator4 = separator4;
      this.separator5 = separator5;
      this.button1 = button1;
      this.button2 = button2;
      this.button3 = button3;
      this.button4 = button4;
      this.seekBar1 = seekBar1;
      this.seekBar2 = seekBar2;
      this.separator6 = separator6;
      this.label1 = label1;
      this.label2 = label2;
      this.label3 = label3;
   }

   public static ControlsBinding bind(View rootView) {
      // id holds the resource id of the view currently being looked up, so the exception below
      // names the first one missing. If seekBar2 is absent, id is left at 2131231012 and
      // separator6 and the labels are never searched for.
      int id = 2131230929;
      View separator = ViewBindings.findChildViewById(rootView, 2131230929);
      if (separator != null) {
         id = 2131230930;
         View separator2 = ViewBindings.findChildViewById(rootView, 2131230930);
         if (separator2 != null) {
            id = 2131230931;
            View separator3 = ViewBindings.findChildViewById(rootView, 2131230931);
            if (separator3 != null) {
               id = 2131230932;
               // 2131230932 is also the divider id in AdBannerBinding and ContentLayoutBinding;
               // lookups are limited to this binding's own root.
               View separator4 = ViewBindings.findChildViewById(rootView, 2131230932);
               if (separator4 != null) {
                  id = 2131230933;
                  View separator5 = ViewBindings.findChildViewById(rootView, 2131230933);
                  if (separator5 != null) {
                     id = 2131230943;
                     Button button1 = ViewBindings.findChildViewById(rootView, 2131230943);
                     if (button1 != null) {
                        id = 2131230962;
                        Button button2 = ViewBindings.findChildViewById(rootView, 2131230962);
                        if (button2 != null) {
                           id = 2131230988;
                           Button button3 = ViewBindings.findChildViewById(rootView, 2131230988);
                           if (button3 != null) {
                              id = 2131230991;
                              Button button4 = ViewBindings.findChildViewById(rootView, 2131230991);
                              if (button4 != null) {
                                 id = 2131231011;
                                 SeekBar seekBar1 = ViewBindings.findChildViewById(rootView, 2131231011);
                                 if (seekBar1 != null) {
                                    id = 2131231012;
                                    SeekBar seekBar2 = ViewBindings.findChildViewById(rootView, 2131231012);
                                    if (seekBar2 != null) {
                                       id = 2131231028;
                                       View separator6 = ViewBindings.findChildViewById(rootView, 2131231028);
                                       if (separator6 != null) {
                                          id = 2131231069;
                                          TextView label1 = ViewBindings.findChildViewById(rootView, 2131231069);
                                          if (label1 != null) {
                                             id = 2131231071;
                                             TextView label2 = ViewBindings.findChildViewById(rootView, 2131231071);
                                             if (label2 != null) {
                                                id = 2131231072;
                                                TextView label3 = ViewBindings.findChildViewById(rootView, 2131231072);
                                                if (label3 != null) {
                                                   // Reached only when all fifteen lookups succeed. The
                                                   // ConstraintLayout cast runs here, after the child
                                                   // checks, so a root of another type surfaces as a
                                                   // ClassCastException.
                                                   return new ControlsBinding((ConstraintLayout)rootView, separator, separator2, separator3, separator4, separator5, button1, button2, button3, button4, seekBar1, seekBar2, separator6, label1, label2, label3);
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Converts the recorded id into a resource name for the message. The failure is reported as
      // a NullPointerException, never as a partly filled binding.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ControlsBinding inflate(LayoutInflater inflater) {
      // Passes a null parent and no attach, so the root gets no parent layout params and stays
      // detached.
      return inflate(inflater, null, false);
   }

   public static ControlsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so that parent only supplies layout params. Attaching happens below,
      // and parent must be non-null when attachToParent is true.
      View root = inflater.inflate(2131427359, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // Called after the optional addView, so if a child is missing the root remains attached to
      // parent when bind throws.
      return bind(root);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
