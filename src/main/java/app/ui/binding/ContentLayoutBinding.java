/*
 * Binds a large layout with a ConstraintLayout root and resolves twenty-seven descendants by
 * resource id: nine LinearLayouts, eleven ImageViews, a HorizontalScrollView, a plain View, two
 * Buttons, an ImageButton, a ProgressBar and a TextView. inflate builds the layout from its layout
 * resource and hands the root to bind, and bind can also be given a root inflated elsewhere. The
 * lookups run in a fixed order, each nested inside the previous null check. The object is built
 * only when all twenty-seven are present, and the first absent one is reported by name in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ContentLayoutBinding {
   /**
    * The root view given to bind, cast to ConstraintLayout there, kept private and exposed only
    * through getRoot.
    */
   private final ConstraintLayout rootView;

   /**
    * Typed as LinearLayout whatever its name suggests. The generic lookup casts to the declared
    * type on assignment, so a view of another kind under this id fails with a ClassCastException.
    */
   public final LinearLayout actionButton;

   /**
    * The same type rule applies here: the view under this id must be a HorizontalScrollView.
    */
   public final HorizontalScrollView scrollView;

   /**
    * First of ten ImageViews whose ids are consecutive, 2131230906 through 2131230915, looked up
    * in that order.
    */
   public final ImageView imageView1;

   public final ImageView imageView2;

   public final ImageView imageView3;

   public final ImageView imageView4;

   public final ImageView imageView5;

   public final ImageView imageView6;

   public final ImageView imageView7;

   public final ImageView imageView8;

   public final ImageView imageView9;

   public final ImageView imageView10;

   /**
    * Looked up with resource id 2131230932, the same id AdBannerBinding uses for its divider and
    * ControlsBinding uses for separator4. Each binding searches only under its own root, so the
    * views do not clash.
    */
   public final View divider;

   /**
    * panelLeft and panelRight are LinearLayouts, bound right after the divider and before
    * linearLayout1 to linearLayout3.
    */
   public final LinearLayout panelLeft;

   public final LinearLayout panelRight;

   public final LinearLayout linearLayout1;

   public final LinearLayout linearLayout2;

   public final LinearLayout linearLayout3;

   public final Button button1;

   /**
    * Typed as ImageView, so this id must resolve to an ImageView even though it is bound between a
    * Button and a ProgressBar.
    */
   public final ImageView badgeImage;

   /**
    * Held as a ProgressBar, so any widget placed under this id must be a ProgressBar or a subclass
    * of it.
    */
   public final ProgressBar download;

   public final ImageButton imageButton;

   public final Button button2;

   public final LinearLayout linearLayout4;

   public final LinearLayout linearLayout5;

   public final TextView textView;

   public final LinearLayout linearLayout6;

   /**
    * Private; each argument has passed a null check in bind by the time it arrives, and the
    * constructor only stores the references.
    */
   private ContentLayoutBinding(ConstraintLayout rootView, LinearLayout actionButton, HorizontalScrollView scrollView, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView imageView10, View divider, LinearLayout panelLeft, LinearLayout panelRight, LinearLayout linearLayout1, LinearLayout linearLayout2, LinearLayout linearLayout3, Button button1, ImageView badgeImage, ProgressBar download, ImageButton imageButton, Button button2, LinearLayout linearLayout4, LinearLayout linearLayout5, TextView textView, LinearLayout linearLayout6) {
      this.rootView = rootView;
      this.actionButton = actionButton;
      this.scrollView = scrollView;
      this.imageView1 = imageView1;
      this.imageView2 = imageView2;
      this.imageView3 = imageView3;
      this.imageView4 = imageView4;
      this.imageView5 = imageView5;
      this.imageView6 = imageView6;
      this.imageView7 = imageView7;
      this.imageView8 = imageView8;
      this.imageView9 = imageView9;
      this.imageView10 = imageView10;
      this.divider = divider;
      this.panelLeft = panelLeft;
      this.panelRight = panelRight;
      this.linearLayout1 = linearLayout1;
      this.linearLayout2 = linearLayout2;
      this.linearLayout3 = linearLayout3;
      this.button1 = button1;
      this.badgeImage = badgeImage;
      this.download = download;
      this.imageButton = imageButton;
      this.button2 = button2;
      this.linearLayout4 = linearLayout4;
      this.linearLayout5 = linearLayout5;
      this.textView = textView;
      this.linearLayout6 = linearLayout6;
   }

   public static ContentLayoutBinding bind(View rootView) {
      // id tracks the view being looked up so the failure message can name it. If imageView1 to
      // imageView3 are found but imageView4 is not, id is left at 2131230909 and the three views
      // already found are discarded.
      int id = 2131230895;
      LinearLayout actionButton = ViewBindings.findChildViewById(rootView, 2131230895);
      if (actionButton != null) {
         id = 2131230896;
         HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, 2131230896);
         if (scrollView != null) {
            id = 2131230906;
            // For the ten ImageView lookups, id steps up by one each time, from 2131230906 to
            // 2131230915.
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, 2131230906);
            if (imageView1 != null) {
               id = 2131230907;
               ImageView imageView2 = ViewBindings.findChildViewById(rootView, 2131230907);
               if (imageView2 != null) {
                  id = 2131230908;
                  ImageView imageView3 = ViewBindings.findChildViewById(rootView, 2131230908);
                  if (imageView3 != null) {
                     id = 2131230909;
                     ImageView imageView4 = ViewBindings.findChildViewById(rootView, 2131230909);
                     if (imageView4 != null) {
                        id = 2131230910;
                        ImageView imageView5 = ViewBindings.findChildViewById(rootView, 2131230910);
                        if (imageView5 != null) {
                           id = 2131230911;
                           ImageView imageView6 = ViewBindings.findChildViewById(rootView, 2131230911);
                           if (imageView6 != null) {
                              id = 2131230912;
                              ImageView imageView7 = ViewBindings.findChildViewById(rootView, 2131230912);
                              if (imageView7 != null) {
                                 id = 2131230913;
                                 ImageView imageView8 = ViewBindings.findChildViewById(rootView, 2131230913);
                                 if (imageView8 != null) {
                                    id = 2131230914;
                                    ImageView imageView9 = ViewBindings.findChildViewById(rootView, 2131230914);
                                    if (imageView9 != null) {
                                       id = 2131230915;
                                       ImageView imageView10 = ViewBindings.findChildViewById(rootView, 2131230915);
                                       if (imageView10 != null) {
                                          id = 2131230932;
                                          // After the ImageViews the ids are no longer
                                          // consecutive, running 2131230932, 2131230935 and
                                          // 2131230942, so a shift in the layout's ids can't be
                                          // inferred from one lookup.
                                          View divider = ViewBindings.findChildViewById(rootView, 2131230932);
                                          if (divider != null) {
                                             id = 2131230935;
                                             LinearLayout panelLeft = ViewBindings.findChildViewById(rootView, 2131230935);
                                             if (panelLeft != null) {
                                                id = 2131230942;
                                                LinearLayout panelRight = ViewBindings.findChildViewById(rootView, 2131230942);
                                                if (panelRight != null) {
                                                   id = 2131230957;
                                                   LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, 2131230957);
                                                   if (linearLayout1 != null) {
                                                      id = 2131230967;
                                                      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, 2131230967);
                                                      if (linearLayout2 != null) {
                                                         id = 2131230974;
                                                         LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, 2131230974);
                                                         if (linearLayout3 != null) {
                                                            id = 2131230977;
                                                            // Unlike in ButtonBarBinding or AdBannerBinding,
                                                            // button1 here is looked up under 2131230977, so
                                                            // fields of the same name in different bindings
                                                            // point to different views.
                                                            Button button1 = ViewBindings.findChildViewById(rootView, 2131230977);
                                                            if (button1 != null) {
                                                               id = 2131230980;
                                                               ImageView badgeImage = ViewBindings.findChildViewById(rootView, 2131230980);
                                                               if (badgeImage != null) {
                                                                  id = 2131230981;
                                                                  ProgressBar download = ViewBindings.findChildViewById(rootView, 2131230981);
                                                                  if (download != null) {
                                                                     id = 2131230995;
                                                                     ImageButton imageButton = ViewBindings.findChildViewById(rootView, 2131230995);
                                                                     if (imageButton != null) {
                                                                        id = 2131231014;
                                                                        Button button2 = ViewBindings.findChildViewById(rootView, 2131231014);
                                                                        if (button2 != null) {
                                                                           id = 2131231015;
                                                                           LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, 2131231015);
                                                                           if (linearLayout4 != null) {
                                                                              id = 2131231024;
                                                                              LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, 2131231024);
                                                                              if (linearLayout5 != null) {
                                                                                 id = 2131231070;
                                                                                 TextView textView = ViewBindings.findChildViewById(rootView, 2131231070);
                                                                                 if (textView != null) {
                                                                                    id = 2131231088;
                                                                                    LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, 2131231088);
                                                                                    if (linearLayout6 != null) {
                                                                                       // Reached only when all twenty-seven lookups
                                                                                       // returned non-null. The root is cast to
                                                                                       // ConstraintLayout only here, so a root of the wrong
                                                                                       // type is found after all child checks have passed.
                                                                                       return new ContentLayoutBinding((ConstraintLayout)rootView, actionButton, scrollView, imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, divider, panelLeft, panelRight, linearLayout1, linearLayout2, linearLayout3, button1, badgeImage, download, imageButton, button2, linearLayout4, linearLayout5, textView, linearLayout6);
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

      // getResourceName turns the integer id into its resource name for the message. Callers
      // therefore get either a full binding or an exception, never a binding with null fields.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ContentLayoutBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ContentLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater gets the parent but attachToRoot false, so the root takes its layout params
      // from parent without being added. Adding, when requested, is done by hand so that bind
      // always sees the root on its own.
      View root = inflater.inflate(2131427356, parent, false);
      if (attachToParent) {
         // Throws if attachToParent is true but parent is null, as the one-argument inflate never
         // asks to attach.
         parent.addView(root);
      }

      // bind runs after the optional addView, so if a child is missing the root has already been
      // added to parent when the NullPointerException is thrown.
      return bind(root);
   }

   /**
    * Returns the same root object bind received; after inflate this is the freshly inflated view.
    */
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
