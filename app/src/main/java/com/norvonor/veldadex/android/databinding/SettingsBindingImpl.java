/*
 * Binds the settings screen layout. It maps 118 view slots, hands most of them to the superclass
 * as fields, and on each rebind writes a few texts and visibilities. Three inputs drive it: the
 * FeatureFlagReader in mViewModel, the userName string, and the nested pickerRow binding.
 * pickerRow is invalidated, checked for pending work and executed together with this binding. The
 * instance lock guards the dirty bits in mDirtyFlags. setUserName and invalidateAll set bits and
 * request a rebind, and executeBindings takes and clears the bits to decide which views to write.
 */
package com.norvonor.veldadex.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di.core.FeatureFlags;
import com.norvonor.veldadex.android.BR;
import com.norvonor.veldadex.android.R;

public class SettingsBindingImpl extends SettingsUserDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table is sized to all 118 slots. setIncludes records that the container at slot 1
        // includes settings_add_bank_credential_view, and that layout's binding lands in slot 7,
        // which reaches the superclass cast to TitleIconBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(118);
        sIncludes.setIncludes(1
            , new String[] {"settings_add_bank_credential_view"}
            , new int[] {7}
            , new int[] {R.layout.settings_add_bank_credential_view});
        // Slots 8 to 117 are filled by view ID. Slots 0 to 6 are absent here, and mapBindings
        // fills them from the layout's binding tags. Each ID needs a unique slot below 118, so a
        // new view means growing both this map and the count.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.veldadex_id_view, 8);
        sViewsWithIds.put(R.id.display_setting_view, 9);
        sViewsWithIds.put(R.id.icon_display_setting, 10);
        sViewsWithIds.put(R.id.display_setting_title, 11);
        sViewsWithIds.put(R.id.manage_groups_view, 12);
        sViewsWithIds.put(R.id.icon_group, 13);
        sViewsWithIds.put(R.id.manage_groups_title, 14);
        sViewsWithIds.put(R.id.category_management_option_view, 15);
        sViewsWithIds.put(R.id.category_management_option_icon, 16);
        sViewsWithIds.put(R.id.category_management_option_title, 17);
        sViewsWithIds.put(R.id.tag_management_option_view, 18);
        sViewsWithIds.put(R.id.tag_management_option_icon, 19);
        sViewsWithIds.put(R.id.tag_management_option_title, 20);
        sViewsWithIds.put(R.id.auto_refresh_option, 21);
        sViewsWithIds.put(R.id.auto_refresh_icon, 22);
        sViewsWithIds.put(R.id.auto_refresh_title, 23);
        sViewsWithIds.put(R.id.auto_refresh_switch, 24);
        sViewsWithIds.put(R.id.auto_refresh_description, 25);
        sViewsWithIds.put(R.id.settings_view_share_crashes_relative_layout, 26);
        sViewsWithIds.put(R.id.settings_view_share_crashes_icon, 27);
        sViewsWithIds.put(R.id.settings_view_share_crashes_title, 28);
        sViewsWithIds.put(R.id.settings_view_share_crashes_switch, 29);
        sViewsWithIds.put(R.id.settings_view_share_crashes_description, 30);
        sViewsWithIds.put(R.id.bank_credentials_list, 31);
        sViewsWithIds.put(R.id.secure_sync_option, 32);
        sViewsWithIds.put(R.id.sync_logo, 33);
        sViewsWithIds.put(R.id.sync_title, 34);
        sViewsWithIds.put(R.id.sync_switch, 35);
        sViewsWithIds.put(R.id.delete_cloud_backup_option, 36);
        sViewsWithIds.put(R.id.delete_cloud_backup_title, 37);
        sViewsWithIds.put(R.id.delete_cloud_backup_description, 38);
        sViewsWithIds.put(R.id.change_master_password, 39);
        sViewsWithIds.put(R.id.master_password_icon, 40);
        sViewsWithIds.put(R.id.master_password_title, 41);
        sViewsWithIds.put(R.id.fingerprint_unlock, 42);
        sViewsWithIds.put(R.id.fingerprint_unlock_logo, 43);
        sViewsWithIds.put(R.id.fingerprint_unlock_switch, 44);
        sViewsWithIds.put(R.id.fingerprint_unlock_title, 45);
        sViewsWithIds.put(R.id.unsecure_window, 46);
        sViewsWithIds.put(R.id.unsecure_window_logo, 47);
        sViewsWithIds.put(R.id.unsecure_window_switch, 48);
        sViewsWithIds.put(R.id.unsecure_window_title, 49);
        sViewsWithIds.put(R.id.secure_keyboard_icon, 50);
        sViewsWithIds.put(R.id.secure_keyboard_switch, 51);
        sViewsWithIds.put(R.id.secure_keyboard_title, 52);
        sViewsWithIds.put(R.id.automatic_lock_option, 53);
        sViewsWithIds.put(R.id.automatic_lock_icon, 54);
        sViewsWithIds.put(R.id.automatic_lock_title, 55);
        sViewsWithIds.put(R.id.automatic_lock_mode, 56);
        sViewsWithIds.put(R.id.backups, 57);
        sViewsWithIds.put(R.id.backups_icon, 58);
        sViewsWithIds.put(R.id.backups_title, 59);
        sViewsWithIds.put(R.id.support_group, 60);
        sViewsWithIds.put(R.id.known_issues, 61);
        sViewsWithIds.put(R.id.known_issues_icon, 62);
        sViewsWithIds.put(R.id.known_issues_title, 63);
        sViewsWithIds.put(R.id.blog, 64);
        sViewsWithIds.put(R.id.blog_icon, 65);
        sViewsWithIds.put(R.id.blog_title, 66);
        sViewsWithIds.put(R.id.faq, 67);
        sViewsWithIds.put(R.id.faq_icon, 68);
        sViewsWithIds.put(R.id.faq_title, 69);
        sViewsWithIds.put(R.id.security, 70);
        sViewsWithIds.put(R.id.security_icon, 71);
        sViewsWithIds.put(R.id.security_title, 72);
        sViewsWithIds.put(R.id.contact_support, 73);
        sViewsWithIds.put(R.id.contact_support_icon, 74);
        sViewsWithIds.put(R.id.contact_support_title, 75);
        sViewsWithIds.put(R.id.find_atm_relative_layout, 76);
        sViewsWithIds.put(R.id.find_atm_icon, 77);
        sViewsWithIds.put(R.id.lost_card, 78);
        sViewsWithIds.put(R.id.lost_card_icon, 79);
        sViewsWithIds.put(R.id.lost_card_title, 80);
        sViewsWithIds.put(R.id.protocols, 81);
        sViewsWithIds.put(R.id.protocols_logo, 82);
        sViewsWithIds.put(R.id.protocols_switch, 83);
        sViewsWithIds.put(R.id.protocols_title, 84);
        sViewsWithIds.put(R.id.send_protocol, 85);
        sViewsWithIds.put(R.id.send_protocol_icon, 86);
        sViewsWithIds.put(R.id.send_protocol_title, 87);
        sViewsWithIds.put(R.id.reset_crashlog_setting_holder, 88);
        sViewsWithIds.put(R.id.reset_crashlog_setting_title, 89);
        sViewsWithIds.put(R.id.version_info, 90);
        sViewsWithIds.put(R.id.version_info_title, 91);
        sViewsWithIds.put(R.id.privacy_info, 92);
        sViewsWithIds.put(R.id.privacy_info_title, 93);
        sViewsWithIds.put(R.id.terms_info, 94);
        sViewsWithIds.put(R.id.terms_info_title, 95);
        sViewsWithIds.put(R.id.acknowledgements_info, 96);
        sViewsWithIds.put(R.id.acknowledgements_info_title, 97);
        sViewsWithIds.put(R.id.imprint_info, 98);
        sViewsWithIds.put(R.id.imprint_info_title, 99);
        sViewsWithIds.put(R.id.rate_veldadex_button, 100);
        sViewsWithIds.put(R.id.developer_group, 101);
        sViewsWithIds.put(R.id.devs_crash_test_menu, 102);
        sViewsWithIds.put(R.id.devs_crash_test_menu_title, 103);
        sViewsWithIds.put(R.id.devs_menu_text, 104);
        sViewsWithIds.put(R.id.devs_data_generators_menu, 105);
        sViewsWithIds.put(R.id.devs_data_generators_menu_title, 106);
        sViewsWithIds.put(R.id.devs_data_text, 107);
        sViewsWithIds.put(R.id.devs_data_manipulators_menu, 108);
        sViewsWithIds.put(R.id.devs_data_manipulators_menu_title, 109);
        sViewsWithIds.put(R.id.devs_data_manipulators_text, 110);
        sViewsWithIds.put(R.id.devs_ui_menu, 111);
        sViewsWithIds.put(R.id.devs_ui_menu_title, 112);
        sViewsWithIds.put(R.id.devs_ui_text, 113);
        sViewsWithIds.put(R.id.delete_local_data_option_container, 114);
        sViewsWithIds.put(R.id.delete_local_data_option, 115);
        sViewsWithIds.put(R.id.delete_local_data_title, 116);
        sViewsWithIds.put(R.id.delete_local_data_description, 117);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * The containers at slots 1 and 2 stay private because only this class writes their
     * visibility.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public SettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object array of 118 slots, indexed as in the two static tables,
        // which the private constructor then casts to view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 118, sIncludes, sViewsWithIds));
    }
    private SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes views in its own parameter order, not slot order, so a view's slot
        // and its argument position must change together when the layout changes. The value 1 is
        // the local field count given to the base binding.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[96]
            , (android.widget.TextView) bindings[97]
            , (TitleIconBinding) bindings[7]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.RelativeLayout) bindings[21]
            , (androidx.appcompat.widget.SwitchCompat) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.TextView) bindings[56]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.TextView) bindings[55]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.RelativeLayout) bindings[64]
            , (android.widget.ImageView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[73]
            , (android.widget.ImageView) bindings[74]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[38]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[117]
            , (android.widget.FrameLayout) bindings[115]
            , (android.widget.LinearLayout) bindings[114]
            , (android.widget.TextView) bindings[116]
            , (android.widget.LinearLayout) bindings[101]
            , (android.widget.RelativeLayout) bindings[102]
            , (android.widget.TextView) bindings[103]
            , (android.widget.RelativeLayout) bindings[105]
            , (android.widget.TextView) bindings[106]
            , (android.widget.RelativeLayout) bindings[108]
            , (android.widget.TextView) bindings[109]
            , (android.widget.TextView) bindings[110]
            , (android.widget.TextView) bindings[107]
            , (android.widget.TextView) bindings[104]
            , (android.widget.RelativeLayout) bindings[111]
            , (android.widget.TextView) bindings[112]
            , (android.widget.TextView) bindings[113]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[67]
            , (android.widget.ImageView) bindings[68]
            , (android.widget.TextView) bindings[69]
            , (android.widget.ImageView) bindings[77]
            , (android.widget.RelativeLayout) bindings[76]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.ImageView) bindings[43]
            , (androidx.appcompat.widget.SwitchCompat) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.RelativeLayout) bindings[98]
            , (android.widget.TextView) bindings[99]
            , (android.widget.RelativeLayout) bindings[61]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.TextView) bindings[63]
            , (android.widget.RelativeLayout) bindings[78]
            , (android.widget.ImageView) bindings[79]
            , (android.widget.TextView) bindings[80]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (de.veldadex.ui.view.settings.SettingsUserDetailsView) bindings[8]
            , (android.widget.RelativeLayout) bindings[92]
            , (android.widget.TextView) bindings[93]
            , (android.widget.RelativeLayout) bindings[81]
            , (android.widget.ImageView) bindings[82]
            , (androidx.appcompat.widget.SwitchCompat) bindings[83]
            , (android.widget.TextView) bindings[84]
            , (android.widget.Button) bindings[100]
            , (android.widget.RelativeLayout) bindings[88]
            , (android.widget.TextView) bindings[89]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[51]
            , (android.widget.TextView) bindings[52]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[70]
            , (android.widget.ImageView) bindings[71]
            , (android.widget.TextView) bindings[72]
            , (android.widget.RelativeLayout) bindings[85]
            , (android.widget.ImageView) bindings[86]
            , (android.widget.TextView) bindings[87]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.RelativeLayout) bindings[26]
            , (androidx.appcompat.widget.SwitchCompat) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.ImageView) bindings[33]
            , (androidx.appcompat.widget.SwitchCompat) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[94]
            , (android.widget.TextView) bindings[95]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.widget.ImageView) bindings[47]
            , (androidx.appcompat.widget.SwitchCompat) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.RelativeLayout) bindings[90]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[91]
            );
        // Views that binding expressions write to, and the containers at slots 1 and 2, have their
        // binding tags cleared once they are located.
        this.tertiaryText.setTag(null);
        // Slot 1 is the container that setIncludes names as the parent of the include in slot 7.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.actionLayout.setTag(null);
        this.mboundView1.setTag(null);
        this.actionsLayout.setTag(null);
        this.extraText.setTag(null);
        // setRootTag ties the root view to this binding so the binding can later be looked up from
        // the view.
        setRootTag(root);
        // Marks a full rebind, so the first executeBindings sets the ATMLOCATORTITLE text, hides
        // slot 1 and runs pickerRow.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced here, not ORed: 0x8 alone selects every branch in
                // executeBindings, since each mask there includes it.
                mDirtyFlags = 0x8L;
        }
        // The nested binding is invalidated as well, so a full rebind also refreshes pickerRow.
        pickerRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in pickerRow counts as pending here, because executeBindings runs it
        // through executeBindingsOn.
        if (pickerRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setUserName(@Nullable String UserName) {
        // The field is stored before the bit is set. Bit 0x4 matches the 0xc mask in
        // executeBindings, so the new name reaches extraText on the next pass.
        this.mUserName = UserName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners registered for this property; the rebind request follows.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them under the lock means a setter that runs while views
        // are being written sets fresh bits and schedules another pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        FeatureFlags.FeatureFlagReader ViewModel = mViewModel;
        // userName
        java.lang.String userName = this.mUserName;
        // viewModel.isAndroidSyncEnabled(), false without a viewModel
        boolean viewModelIsAndroidSyncEnabled = false;
        // viewModel.isAndroidSyncEnabled() ? View.VISIBLE : View.GONE
        int viewModelViewVISIBLEViewGONE = 0;

        // 0xa is viewModel (0x2) or full rebind (0x8). With no viewModel the flag read is skipped
        // and stays false, so the sync views get GONE. A reader returning true gives VISIBLE, for
        // example after a dirty value of 0x2.
        if ((dirtyFlags & 0xaL) != 0) {
                if (ViewModel != null) {
                    viewModelIsAndroidSyncEnabled = ViewModel.isAndroidSyncEnabled();
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (viewModelIsAndroidSyncEnabled) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                viewModelViewVISIBLEViewGONE = ((viewModelIsAndroidSyncEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x8L) != 0) {
                if ((dirtyFlags & 0x8L) != 0) {
                        dirtyFlags |= 0x40L;
                }
        }
        // read localization
        java.lang.String TertiaryTextLangAtmlocatortitle = null;

        // Only a full rebind fetches the localized ATMLOCATORTITLE string and hides the slot 1
        // container. A change to userName or viewModel alone leaves both untouched, and nothing in
        // this class makes that container visible again.
        if ((dirtyFlags & 0x8L) != 0) {
            // read Localization.BKLocalizedKey(ATMLOCATORTITLE)
            TertiaryTextLangAtmlocatortitle = de.veldadex.kernel.banking.Localization.BKLocalizedKey(de.veldadex.kernel.LocalizationKey.ATMLOCATORTITLE);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tertiaryText, TertiaryTextLangAtmlocatortitle);
            this.mboundView1.setVisibility(android.view.View.GONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // mboundView2 and actionLayout share the computed value, so they always show or hide
            // together.
            this.mboundView2.setVisibility(viewModelViewVISIBLEViewGONE);
            this.actionLayout.setVisibility(viewModelViewVISIBLEViewGONE);
        }
        // 0xc is userName (0x4) or full rebind (0x8). A trace with a dirty value of 0x2 skips this
        // branch, so the name text is left as it was.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extraText, userName);
        }
        // The nested binding runs last, after this layout's own views have been written.
        executeBindingsOn(pickerRow);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x2L: viewModel
        0x4L: userName
        0x8L: rebind all
        0x10L / 0x20L: viewModel.isAndroidSyncEnabled() false / true
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only userName is accepted. Any other variable ID returns false, telling the caller this
        // layout lacks that variable. A value of another type fails the String cast with a
        // ClassCastException.
        if (BR.userName == variableId) {
            setUserName((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observed-field changes are never handled here, so none of them triggers a rebind.
        return false;
    }
}
