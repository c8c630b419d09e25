/*
 * Builds and toggles the lock view's popup menu and shows the info-center message dialog. showMenu
 * inflates the popup on its first call with a laid-out anchor. After that it only shows or hides
 * the same window, so lockedPackage, pinMode and the hidden-password flag shape the items only at
 * build time. The item listeners share this object's context, popupWindow and listener fields, and
 * each one dismisses popupWindow after acting.
 */
package com.hi.applock.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hi.applock.R;
import com.hi.applock.dialog.CustomAlertDialog;
import com.hi.applock.infocenter.InfoCenterConfigService;
import com.hi.applock.support.AppUtils;
import com.hi.applock.support.BitmapLoader;

import java.io.File;

import org.json.JSONObject;

public final class LockViewMenu {

    private String lockedPackage;
    PopupWindow popupWindow;
    Context context;
    MenuActionListener listener;
    private boolean securePasswordHidden;

    public LockViewMenu(Context context, String lockedPackage, MenuActionListener listener) {
        this.securePasswordHidden = false;
        this.context = context;
        this.listener = listener;
        this.lockedPackage = lockedPackage;
    }

    /**
     * Decodes the info-center image through BitmapLoader.decodeSampledFile. When decoding fails it
     * tries to delete the file and returns null.
     */
    private static Bitmap loadInfoCenterImage() {

        Bitmap[] array = new Bitmap[1];
        String imagePath = InfoCenterConfigService.getImagePath();
        if (array[0] == null) {
            array[0] = BitmapLoader.decodeSampledFile(imagePath, 161, 286);
            if (array[0] == null) {
                // the image file could not be decoded, so drop it
                try {
                    new File(imagePath).delete();
                } catch (Exception ex) {
                }
            }
        }

        return array[0];

    }

    /**
     * Reads the JSON config again on every call. Any exception while reading, parsing or building
     * the dialog shows a fixed tip dialog instead.
     */
    protected final void showInfoCenterMessage() {
        try {
            // The JSONObject constructor throws on text that is not a JSON object, which sends
            // control to the catch below.
            JSONObject json = new JSONObject(InfoCenterConfigService.readConfigFile());
            // optString and optInt return an empty string and 0 for missing keys instead of
            // throwing.
            String title = json.optString("title");
            String message = json.optString("content");
            int linkType = json.optInt("link_type");
            Bitmap image = null;

            // An image is loaded only for link type 1, the same type for which the OK button opens
            // the link.
            if (linkType == 1) {
                image = loadInfoCenterImage();
            }
            String link = json.optString("link");
            String button = json.optString("button_string");
            CustomAlertDialog dialog = new CustomAlertDialog(this.context);
            dialog.setTitleText(title);
            View messageView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.infocenter_new_message, null);
            ((TextView) messageView.findViewById(R.id.message)).setText(message);
            if (image != null) {
                ImageView view = (ImageView) messageView.findViewById(R.id.image);
                // The image view is revealed only when an image was decoded.
                view.setVisibility(View.VISIBLE);
                view.setImageBitmap(image);
            }
            dialog.setCustomView(messageView);
            // The button's listener receives the link type and the link so it can act on them
            // before dismissing this dialog.
            dialog.setOkButtonText(button,
                    (new InfoCenterMessageClickListener(this, linkType, link, dialog)));
            dialog.show();
        } catch (Exception ex) {
            // no usable message: show the empty-message tip instead
            CustomAlertDialog dialog = new CustomAlertDialog(this.context);
            dialog.setCustomTitle(R.string.tip);
            dialog.setMessage(R.string.message_empty_tip);
            dialog.setOkButton(R.string.confirm, (new DialogDismissClickListener(this, dialog)));
            dialog.show();
        }
    }

    /**
     * Toggles a popup that already exists. Otherwise it builds one only when the anchor is
     * non-null and has a nonzero size, so a call made before layout does nothing and a later call
     * builds the popup.
     */
    public final void showMenu(View view, boolean pinMode) {

        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Position is the anchor's getLeft, with getBottom plus 30; an anchor with left 0
                // and bottom 120 gives x 0 and y 150 under Gravity.TOP.
                popupWindow.showAtLocation(view, Gravity.TOP, view.getLeft(),
                        view.getBottom() + 30);
                popupWindow.update();
            }
            return;
        }

        // When restricted, the premium intro item is hidden and gets no listener.
        boolean restricted = AppUtils.isPremiumRestricted(this.context, "com.hi.applock.key",
                "com.hi.applock.KEY_INTENT");

        Context menuContext = this.context;
        if (view != null && view.getHeight() != 0 && view.getWidth() != 0) {
            View menuView = ((LayoutInflater) menuContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lockview_menu_layout,
                    null,
                    false);
            int width = menuContext.getResources().getDimensionPixelOffset(R.dimen.lock_popup_menu_width);
            popupWindow = new PopupWindow(menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(view, Gravity.TOP, view.getLeft(),
                    view.getBottom() + 30);
            popupWindow.update();

            // premium intro
            View itemView = menuView.findViewById(R.id.premium_intro);
            if (restricted) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setOnClickListener((new PremiumIntroClickListener(this)));
            }

            // info center
            itemView = menuView.findViewById(R.id.info_center);
            // Highlights the info-center icon while there is new info; InfoCenterClickListener
            // clears the highlight.
            if (InfoCenterConfigService.hasNewInfo(this.context)) {
                itemView.findViewById(R.id.lockview_menu_info_center)
                        .setSelected(true);
            }

            itemView.setOnClickListener((new InfoCenterClickListener(this, itemView)));

            // security question
            itemView = menuView.findViewById(R.id.set_secure_password);

            // PIN mode relabels the item and swaps its icon, and hides it only after
            // hideSecurePassword. Other modes hide it unless the locked package is this app.
            if (pinMode) {
                ((TextView) menuView.findViewById(R.id.pwd_forget_text)).setText(R.string.menu_changeto_pinlock);
                ((ImageView) menuView.findViewById(R.id.lockview_menu_set_security_question))
                        .setImageResource(R.drawable.lockview_menu_switch_to_pin);
                if (this.securePasswordHidden) {
                    itemView.setVisibility(View.GONE);
                }
            } else if (!this.lockedPackage.equals(this.context.getPackageName())) {
                itemView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener((new SecurePasswordClickListener(this)));

        }

    }

    /**
     * Affects only a menu not yet built, since showMenu reads lockedPackage only while building
     * it.
     */
    public final void setLockedPackage(String newLockedPack) {
        this.lockedPackage = newLockedPack;
    }

    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    public final void dismissMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Like setLockedPackage, this takes effect only if called before the menu is first built in
     * PIN mode.
     */
    public final void hideSecurePassword() {
        this.securePasswordHidden = true;
    }

}
