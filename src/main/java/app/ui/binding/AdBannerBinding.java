/*
 * Wraps a layout whose root is a ConstraintLayout and exposes seven of its descendants as final
 * fields, one of them a Google Mobile Ads AdView. Callers can call inflate, which builds the
 * layout and passes the new root to bind, or they can give bind a root that is already inflated.
 * bind looks up each child by resource id and builds the object only when all seven are found, so
 * every public field is non-null; otherwise it throws and names the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

public final class AdBannerBinding {
   private final ConstraintLayout rootView;

   public final AdView adView;

   public final Button button1;

   public final View divider;

   public final Button exitButton;

   public final ImageButton imageButton;

   public final ImageView imageView;

   public final TextView text;

   /**
    * Private, so instances come only from bind, which has already null-checked each argument.
    */
   private AdBannerBinding(ConstraintLayout rootView, AdView adView, Button button1, View divider, Button exitButton, ImageButton imageButton, ImageView imageView, TextView text) {
      this.rootView = rootView;
      this.adView = adView;
      this.button1 = button1;
      this.divider = divider;
      this.exitButton = exitButton;
      this.imageButton = imageButton;
      this.imageView = imageView;
      this.text = text;
   }

   public static AdBannerBinding bind(View rootView) {
      // id is set to each view's resource id just before that view is looked up. When a lookup
      // returns null and control falls out of the nested checks, id therefore names exactly that
      // view: a missing exitButton leaves id at 2131230944, and a missing text view leaves it at
      // 2131231076.
      int id = 2131230786;
      AdView adView = ViewBindings.findChildViewById(rootView, 2131230786);
      if (adView != null) {
         id = 2131230878;
         Button button1 = ViewBindings.findChildViewById(rootView, 2131230878);
         if (button1 != null) {
            id = 2131230932;
            View divider = ViewBindings.findChildViewById(rootView, 2131230932);
            if (divider != null) {
               id = 2131230944;
               Button exitButton = ViewBindings.findChildViewById(rootView, 2131230944);
               if (exitButton != null) {
                  id = 2131231016;
                  ImageButton imageButton = ViewBindings.findChildViewById(rootView, 2131231016);
                  if (imageButton != null) {
                     id = 2131231017;
                     ImageView imageView = ViewBindings.findChildViewById(rootView, 2131231017);
                     if (imageView != null) {
                        id = 2131231076;
                        TextView text = ViewBindings.findChildViewById(rootView, 2131231076);
                        if (text != null) {
                           // The ConstraintLayout cast runs only after all seven lookups succeed,
                           // so a root of another type fails here with a ClassCastException
                           // instead of the missing-view message.
                           return new AdBannerBinding((ConstraintLayout)rootView, adView, button1, divider, exitButton, imageButton, imageView, text);
                        }
                     }
                  }
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static AdBannerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static AdBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false lets parent supply the root's layout params without
      // adding it; attaching is done separately below. parent must be non-null whenever
      // attachToParent is true.
      View root = inflater.inflate(2131427360, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
