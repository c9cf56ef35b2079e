/*
 * Connects Android layout resource ids to the data-binding classes that wrap an inflated view. A
 * resource id is first turned into a small local number through layoutIdLookup; getDataBinder then
 * switches on that number, checks the root view's tag against the one string that layout expects,
 * and constructs the matching binding. getLayoutId runs the other way, from tag string to resource
 * id through layoutIdByTag, and convertBrIdToString names bindable property ids through brNames.
 * All three tables are static and filled once in static blocks. A layout has to appear in both
 * layout tables and in the switch, or lookups in the two directions disagree.
 */
package com.norvonor.veldadex.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norvonor.veldadex.android.databinding.AddRowBindingImpl;
import com.norvonor.veldadex.android.databinding.AccountsGroupBindingImpl;
import com.norvonor.veldadex.android.databinding.AddTagIntoBudgetBindingImpl;
import com.norvonor.veldadex.android.databinding.AddedContractBinding;
import com.norvonor.veldadex.android.databinding.BubbleBottomNavigationItemBindingImpl;
import com.norvonor.veldadex.android.databinding.CancelContractFieldBindingImpl;
import com.norvonor.veldadex.android.databinding.CancellationStatusBinding;
import com.norvonor.veldadex.android.databinding.CategoryPickerViewBindingImpl;
import com.norvonor.veldadex.android.databinding.CategoryReportBinding;
import com.norvonor.veldadex.android.databinding.ChallengeConfirmationBinding;
import com.norvonor.veldadex.android.databinding.ConsumptionRadioItemBinding;
import com.norvonor.veldadex.android.databinding.ContractProviderItemBindingImpl;
import com.norvonor.veldadex.android.databinding.CreateSupportTicketBindingImpl;
import com.norvonor.veldadex.android.databinding.DisplaySettingsViewBindingImpl;
import com.norvonor.veldadex.android.databinding.FeatureTipPopupViewBindingImpl;
import com.norvonor.veldadex.android.databinding.FeedbackLinkBinding;
import com.norvonor.veldadex.android.databinding.ManageGroupsBindingImpl;
import com.norvonor.veldadex.android.databinding.ManageGroupsItemBindingImpl;
import com.norvonor.veldadex.android.databinding.MessageElementsBinding;
import com.norvonor.veldadex.android.databinding.NameInputBindingImpl;
import com.norvonor.veldadex.android.databinding.OfflineTransactionSumBinding;
import com.norvonor.veldadex.android.databinding.PasswordChangeBinding;
import com.norvonor.veldadex.android.databinding.PeriodSelectionBindingImpl;
import com.norvonor.veldadex.android.databinding.RadioOptionBinding;
import com.norvonor.veldadex.android.databinding.ReportPreviewBinding;
import com.norvonor.veldadex.android.databinding.RetryStateBindingImpl;
import com.norvonor.veldadex.android.databinding.SelectableAccountItemBindingImpl;
import com.norvonor.veldadex.android.databinding.SettingsBindingImpl;
import com.norvonor.veldadex.android.databinding.SpinnerFilterItemBindingImpl;
import com.norvonor.veldadex.android.databinding.TagReportDetailsBindingImpl;
import com.norvonor.veldadex.android.databinding.TagReportDetailsEmptyItemBindingImpl;
import com.norvonor.veldadex.android.databinding.TagReportDetailsItemBindingImpl;
import com.norvonor.veldadex.android.databinding.TagReportListItemBinding;
import com.norvonor.veldadex.android.databinding.TextLabelBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the androidx DataBinderMapper callbacks; its only state is static and is not changed
 * after class initialisation, so separate instances answer alike.
 */
public class LayoutBinderMapper extends androidx.databinding.DataBinderMapper
{
  /**
   * Local layout numbers run from 1 to 34 with no gaps or repeats. The value 0 is kept free on
   * purpose: SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as a layout
   * this mapper does not handle. Adding a layout needs a new unused positive number here, a put in
   * layoutIdLookup, a put in layoutIdByTag and a case in the switch.
   */
  private static final int LAYOUT_ACTIVITYCATEGORYPICKER = 1;
  private static final int LAYOUT_ADDTAGINTOBUDGETITEMVIEW = 2;
  private static final int LAYOUT_BUBBLEBOTTOMNAVIGATIONITEM = 3;
  private static final int LAYOUT_CANCELCONTRACTFIELDITEMVIEW = 4;
  private static final int LAYOUT_CANCELCONTRACTPROVIDERLISTITEMVIEW = 5;
  private static final int LAYOUT_CANCELCONTRACTVIEW = 6;
  private static final int LAYOUT_CANCELLATIONSTATUSVIEW = 7;
  private static final int LAYOUT_CHANGEMASTERPASSWORDVIEW = 8;
  private static final int LAYOUT_CONSUMPTIONITEMRADIOBUTTONLAYOUT = 9;
  private static final int LAYOUT_CREATEOFFLINETRANSACTIONVIEWSUMACTIVEITEM = 10;
  private static final int LAYOUT_CREATESUPPORTTICKETVIEW = 11;
  private static final int LAYOUT_DISPLAYSETTINGSVIEW = 12;
  private static final int LAYOUT_EDITPROFILENAMEDIALOG = 13;
  private static final int LAYOUT_FEATURETIPPOPUPVIEW = 14;
  private static final int LAYOUT_GROUPVIEW = 15;
  private static final int LAYOUT_MANAGEGROUPSITEMVIEW = 16;
  private static final int LAYOUT_MANAGEGROUPSVIEW = 17;
  private static final int LAYOUT_NOCLOUDDATAVIEW = 18;
  private static final int LAYOUT_PAYMENTAUTHCHALLENGECONFIRMATIONVIEW = 19;
  private static final int LAYOUT_RADIOBUTTONALERTDIALOG = 20;
  private static final int LAYOUT_RADIOLISTELEMENT = 21;
  private static final int LAYOUT_RATEUSPOPUPVIEW = 22;
  private static final int LAYOUT_SELECTABLEACCOUNTVIEWITEM = 23;
  private static final int LAYOUT_SETTINGSADDBANKCREDENTIALVIEW = 24;
  private static final int LAYOUT_SETTINGSVIEW = 25;
  private static final int LAYOUT_SPINNERFILTERSCOLLAPSEDITEMVIEW = 26;
  private static final int LAYOUT_SPINNERFILTERSDROPDOWNITEMVIEW = 27;
  private static final int LAYOUT_TAGREPORTDETAILSLISTEMPTYITEMVIEW = 28;
  private static final int LAYOUT_TAGREPORTDETAILSLISTITEMVIEW = 29;
  private static final int LAYOUT_TAGREPORTDETAILSVIEW = 30;
  private static final int LAYOUT_TAGREPORTGRAPHLISTITEMVIEW = 31;
  private static final int LAYOUT_TRANSACTIONDISPLAYSETTINGSVIEW = 32;
  private static final int LAYOUT_TRENDSREPORTDETAILSLISTITEMVIEW = 33;
  private static final int LAYOUT_TRENDSREPORTDETAILSVIEW = 34;

  /**
   * Translates R.layout ids, which are large generated ints, into the local numbers above so the
   * switch can use compile-time constants. The initial capacity of 34 equals the number of puts
   * below.
   */
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(34);

  static {
    // Each put pairs one resource id with one local number; putting the same resource id twice
    // would overwrite the first pairing and leave a case that can never be reached.
    layoutIdLookup.put(R.layout.activity_category_picker, LAYOUT_ACTIVITYCATEGORYPICKER);
    layoutIdLookup.put(R.layout.add_tag_into_budget_item_view, LAYOUT_ADDTAGINTOBUDGETITEMVIEW);
    layoutIdLookup.put(R.layout.bubble_bottom_navigation_item, LAYOUT_BUBBLEBOTTOMNAVIGATIONITEM);
    layoutIdLookup.put(R.layout.cancel_contract_field_item_view, LAYOUT_CANCELCONTRACTFIELDITEMVIEW);
    layoutIdLookup.put(R.layout.cancel_contract_provider_list_item_view, LAYOUT_CANCELCONTRACTPROVIDERLISTITEMVIEW);
    layoutIdLookup.put(R.layout.cancel_contract_view, LAYOUT_CANCELCONTRACTVIEW);
    layoutIdLookup.put(R.layout.cancellation_status_view, LAYOUT_CANCELLATIONSTATUSVIEW);
    layoutIdLookup.put(R.layout.change_master_password_view, LAYOUT_CHANGEMASTERPASSWORDVIEW);
    layoutIdLookup.put(R.layout.consumption_item_radio_button_layout, LAYOUT_CONSUMPTIONITEMRADIOBUTTONLAYOUT);
    layoutIdLookup.put(R.layout.create_offline_transaction_view_sum_active_item, LAYOUT_CREATEOFFLINETRANSACTIONVIEWSUMACTIVEITEM);
    layoutIdLookup.put(R.layout.create_support_ticket_view, LAYOUT_CREATESUPPORTTICKETVIEW);
    layoutIdLookup.put(R.layout.display_settings_view, LAYOUT_DISPLAYSETTINGSVIEW);
    layoutIdLookup.put(R.layout.edit_profile_name_dialog, LAYOUT_EDITPROFILENAMEDIALOG);
    layoutIdLookup.put(R.layout.feature_tip_popup_view, LAYOUT_FEATURETIPPOPUPVIEW);
    layoutIdLookup.put(R.layout.group_view, LAYOUT_GROUPVIEW);
    layoutIdLookup.put(R.layout.manage_groups_item_view, LAYOUT_MANAGEGROUPSITEMVIEW);
    layoutIdLookup.put(R.layout.manage_groups_view, LAYOUT_MANAGEGROUPSVIEW);
    layoutIdLookup.put(R.layout.no_cloud_data_view, LAYOUT_NOCLOUDDATAVIEW);
    layoutIdLookup.put(R.layout.payment_auth_challenge_confirmation_view, LAYOUT_PAYMENTAUTHCHALLENGECONFIRMATIONVIEW);
    layoutIdLookup.put(R.layout.radio_button_alert_dialog, LAYOUT_RADIOBUTTONALERTDIALOG);
    layoutIdLookup.put(R.layout.radio_list_element, LAYOUT_RADIOLISTELEMENT);
    layoutIdLookup.put(R.layout.rate_us_popup_view, LAYOUT_RATEUSPOPUPVIEW);
    layoutIdLookup.put(R.layout.selectable_account_view_item, LAYOUT_SELECTABLEACCOUNTVIEWITEM);
    layoutIdLookup.put(R.layout.settings_add_bank_credential_view, LAYOUT_SETTINGSADDBANKCREDENTIALVIEW);
    layoutIdLookup.put(R.layout.settings_view, LAYOUT_SETTINGSVIEW);
    layoutIdLookup.put(R.layout.spinner_filters_collapsed_item_view, LAYOUT_SPINNERFILTERSCOLLAPSEDITEMVIEW);
    layoutIdLookup.put(R.layout.spinner_filters_dropdown_item_view, LAYOUT_SPINNERFILTERSDROPDOWNITEMVIEW);
    layoutIdLookup.put(R.layout.tag_report_details_list_empty_item_view, LAYOUT_TAGREPORTDETAILSLISTEMPTYITEMVIEW);
    layoutIdLookup.put(R.layout.tag_report_details_list_item_view, LAYOUT_TAGREPORTDETAILSLISTITEMVIEW);
    layoutIdLookup.put(R.layout.tag_report_details_view, LAYOUT_TAGREPORTDETAILSVIEW);
    layoutIdLookup.put(R.layout.tag_report_graph_list_item_view, LAYOUT_TAGREPORTGRAPHLISTITEMVIEW);
    layoutIdLookup.put(R.layout.transaction_display_settings_view, LAYOUT_TRANSACTIONDISPLAYSETTINGSVIEW);
    layoutIdLookup.put(R.layout.trends_report_details_list_item_view, LAYOUT_TRENDSREPORTDETAILSLISTITEMVIEW);
    // Last of the 34 entries; the table is only read after this block.
    layoutIdLookup.put(R.layout.trends_report_details_view, LAYOUT_TRENDSREPORTDETAILSVIEW);
  }

  /**
   * Returns the binding for a single inflated root view, or null when layoutId is not in
   * layoutIdLookup, so a caller can tell a layout this mapper does not know from a known layout
   * with a bad view. Example: R.layout.group_view looks up to 15, LAYOUT_GROUPVIEW; a root tagged
   * "layout/group_view_0" yields a new AccountsGroupBindingImpl, while any other non-null tag
   * throws IllegalArgumentException naming group_view.
   */
  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId)
  {
    // A missing key comes back as 0, fails the positive test below, and drops straight through to
    // the final return null.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper knows, and the binding class is picked by the
      // tag's text, not by the type of the view.
      final Object tag = view.getTag();
      // A known layout whose root has no tag is an error, not an unknown layout, so it throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag: the layout name prefixed with "layout/" and suffixed
      // with "_0", compared with equals, so every character must match. A mismatch throws, never
      // returns null. There is no default branch; each of the 34 numbers stored in layoutIdLookup
      // has its own case.
      switch(localizedLayoutId) {
        // Each branch passes the same bindingComponent and view straight to a binding constructor
        // and returns a new object on every call; nothing is cached in this mapper.
        case  LAYOUT_ACTIVITYCATEGORYPICKER: {
          if ("layout/activity_category_picker_0".equals(tag)) {
            return new CategoryPickerViewBindingImpl(bindingComponent, view);
          }
          // The message names the layout and repeats the tag that was received, so a view that
          // carries another layout's tag can be traced from the exception alone.
          throw new IllegalArgumentException("The tag for activity_category_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDTAGINTOBUDGETITEMVIEW: {
          if ("layout/add_tag_into_budget_item_view_0".equals(tag)) {
            return new AddTagIntoBudgetBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for add_tag_into_budget_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BUBBLEBOTTOMNAVIGATIONITEM: {
          if ("layout/bubble_bottom_navigation_item_0".equals(tag)) {
            return new BubbleBottomNavigationItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bubble_bottom_navigation_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CANCELCONTRACTFIELDITEMVIEW: {
          if ("layout/cancel_contract_field_item_view_0".equals(tag)) {
            return new CancelContractFieldBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cancel_contract_field_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CANCELCONTRACTPROVIDERLISTITEMVIEW: {
          if ("layout/cancel_contract_provider_list_item_view_0".equals(tag)) {
            return new ContractProviderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cancel_contract_provider_list_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CANCELCONTRACTVIEW: {
          if ("layout/cancel_contract_view_0".equals(tag)) {
            return new AddedContractBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cancel_contract_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CANCELLATIONSTATUSVIEW: {
          if ("layout/cancellation_status_view_0".equals(tag)) {
            return new CancellationStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cancellation_status_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEMASTERPASSWORDVIEW: {
          if ("layout/change_master_password_view_0".equals(tag)) {
            return new PasswordChangeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for change_master_password_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CONSUMPTIONITEMRADIOBUTTONLAYOUT: {
          if ("layout/consumption_item_radio_button_layout_0".equals(tag)) {
            return new ConsumptionRadioItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for consumption_item_radio_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATEOFFLINETRANSACTIONVIEWSUMACTIVEITEM: {
          if ("layout/create_offline_transaction_view_sum_active_item_0".equals(tag)) {
            return new OfflineTransactionSumBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for create_offline_transaction_view_sum_active_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CREATESUPPORTTICKETVIEW: {
          if ("layout/create_support_ticket_view_0".equals(tag)) {
            return new CreateSupportTicketBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for create_support_ticket_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DISPLAYSETTINGSVIEW: {
          if ("layout/display_settings_view_0".equals(tag)) {
            return new DisplaySettingsViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for display_settings_view is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITPROFILENAMEDIALOG: {
          if ("layout/edit_profile_name_dialog_0".equals(tag)) {
            return new NameInputBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for edit_profile_name_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATURETIPPOPUPVIEW: {
          if ("layout/feature_tip_popup_view_0".equals(tag)) {
            return new FeatureTipPopupViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feature_tip_popup_view is invalid. Received: " + tag);
        }
        // The binding class name does not echo the layout name here, so locate the pairing by the
        // tag string rather than by a similarly named class.
        case  LAYOUT_GROUPVIEW: {
          if ("layout/group_view_0".equals(tag)) {
            return new AccountsGroupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for group_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MANAGEGROUPSITEMVIEW: {
          if ("layout/manage_groups_item_view_0".equals(tag)) {
            return new ManageGroupsItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for manage_groups_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MANAGEGROUPSVIEW: {
          if ("layout/manage_groups_view_0".equals(tag)) {
            return new ManageGroupsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for manage_groups_view is invalid. Received: " + tag);
        }
        // Another pairing where the class name differs from the layout name; the tag string is the
        // reliable link between the two.
        case  LAYOUT_NOCLOUDDATAVIEW: {
          if ("layout/no_cloud_data_view_0".equals(tag)) {
            return new RetryStateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for no_cloud_data_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTAUTHCHALLENGECONFIRMATIONVIEW: {
          if ("layout/payment_auth_challenge_confirmation_view_0".equals(tag)) {
            return new ChallengeConfirmationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for payment_auth_challenge_confirmation_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RADIOBUTTONALERTDIALOG: {
          if ("layout/radio_button_alert_dialog_0".equals(tag)) {
            return new MessageElementsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for radio_button_alert_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_RADIOLISTELEMENT: {
          if ("layout/radio_list_element_0".equals(tag)) {
            return new RadioOptionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for radio_list_element is invalid. Received: " + tag);
        }
        case  LAYOUT_RATEUSPOPUPVIEW: {
          if ("layout/rate_us_popup_view_0".equals(tag)) {
            return new FeedbackLinkBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rate_us_popup_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTABLEACCOUNTVIEWITEM: {
          if ("layout/selectable_account_view_item_0".equals(tag)) {
            return new SelectableAccountItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for selectable_account_view_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSADDBANKCREDENTIALVIEW: {
          if ("layout/settings_add_bank_credential_view_0".equals(tag)) {
            return new AddRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for settings_add_bank_credential_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSVIEW: {
          if ("layout/settings_view_0".equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for settings_view is invalid. Received: " + tag);
        }
        // The collapsed layout and the dropdown layout in the next case build the same class,
        // SpinnerFilterItemBindingImpl, so a change to that class affects both view trees. They
        // keep separate cases because their resource ids and tags differ.
        case  LAYOUT_SPINNERFILTERSCOLLAPSEDITEMVIEW: {
          if ("layout/spinner_filters_collapsed_item_view_0".equals(tag)) {
            return new SpinnerFilterItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for spinner_filters_collapsed_item_view is invalid. Received: " + tag);
        }
        // Same binding class as the collapsed item above, reached through its own resource id and
        // its own tag.
        case  LAYOUT_SPINNERFILTERSDROPDOWNITEMVIEW: {
          if ("layout/spinner_filters_dropdown_item_view_0".equals(tag)) {
            return new SpinnerFilterItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for spinner_filters_dropdown_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TAGREPORTDETAILSLISTEMPTYITEMVIEW: {
          if ("layout/tag_report_details_list_empty_item_view_0".equals(tag)) {
            return new TagReportDetailsEmptyItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tag_report_details_list_empty_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TAGREPORTDETAILSLISTITEMVIEW: {
          if ("layout/tag_report_details_list_item_view_0".equals(tag)) {
            return new TagReportDetailsItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tag_report_details_list_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TAGREPORTDETAILSVIEW: {
          if ("layout/tag_report_details_view_0".equals(tag)) {
            return new TagReportDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tag_report_details_view is invalid. Received: " + tag);
        }
        // The graph list item layout is bound through PeriodSelectionBindingImpl; as elsewhere,
        // only the tag string ties the two together.
        case  LAYOUT_TAGREPORTGRAPHLISTITEMVIEW: {
          if ("layout/tag_report_graph_list_item_view_0".equals(tag)) {
            return new PeriodSelectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tag_report_graph_list_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TRANSACTIONDISPLAYSETTINGSVIEW: {
          if ("layout/transaction_display_settings_view_0".equals(tag)) {
            return new ReportPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for transaction_display_settings_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TRENDSREPORTDETAILSLISTITEMVIEW: {
          if ("layout/trends_report_details_list_item_view_0".equals(tag)) {
            return new TagReportListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for trends_report_details_list_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TRENDSREPORTDETAILSVIEW: {
          if ("layout/trends_report_details_view_0".equals(tag)) {
            return new CategoryReportBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for trends_report_details_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIdLookup; every known id has already either
    // returned a binding or thrown.
    return null;
  }

  /**
   * Variant for a layout whose root is several views. A null or empty array returns null before
   * any lookup. For a known layoutId it only checks that the first view has a tag and throws if
   * not; no layout here has a case in this method, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked first so that views[0] below can neither index an empty array nor dereference a null
    // one.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other elements of the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  /**
   * Reverse table from the exact tag string to the R.layout id, read by getLayoutId. Its keys must
   * stay identical to the strings the switch in getDataBinder compares against, or a tag could
   * resolve here yet be rejected there.
   */
  private static final java.util.HashMap<String, Integer> layoutIdByTag = new java.util.HashMap<String, Integer>(34);

  static {
    // Thirty-four puts, one per local layout number, so each layout the switch accepts can also be
    // found from its tag.
    layoutIdByTag.put("layout/activity_category_picker_0", R.layout.activity_category_picker);
    layoutIdByTag.put("layout/add_tag_into_budget_item_view_0", R.layout.add_tag_into_budget_item_view);
    layoutIdByTag.put("layout/bubble_bottom_navigation_item_0", R.layout.bubble_bottom_navigation_item);
    layoutIdByTag.put("layout/cancel_contract_field_item_view_0", R.layout.cancel_contract_field_item_view);
    layoutIdByTag.put("layout/cancel_contract_provider_list_item_view_0", R.layout.cancel_contract_provider_list_item_view);
    layoutIdByTag.put("layout/cancel_contract_view_0", R.layout.cancel_contract_view);
    layoutIdByTag.put("layout/cancellation_status_view_0", R.layout.cancellation_status_view);
    layoutIdByTag.put("layout/change_master_password_view_0", R.layout.change_master_password_view);
    layoutIdByTag.put("layout/consumption_item_radio_button_layout_0", R.layout.consumption_item_radio_button_layout);
    layoutIdByTag.put("layout/create_offline_transaction_view_sum_active_item_0", R.layout.create_offline_transaction_view_sum_active_item);
    layoutIdByTag.put("layout/create_support_ticket_view_0", R.layout.create_support_ticket_view);
    layoutIdByTag.put("layout/display_settings_view_0", R.layout.display_settings_view);
    layoutIdByTag.put("layout/edit_profile_name_dialog_0", R.layout.edit_profile_name_dialog);
    layoutIdByTag.put("layout/feature_tip_popup_view_0", R.layout.feature_tip_popup_view);
    layoutIdByTag.put("layout/group_view_0", R.layout.group_view);
    layoutIdByTag.put("layout/manage_groups_item_view_0", R.layout.manage_groups_item_view);
    layoutIdByTag.put("layout/manage_groups_view_0", R.layout.manage_groups_view);
    layoutIdByTag.put("layout/no_cloud_data_view_0", R.layout.no_cloud_data_view);
    layoutIdByTag.put("layout/payment_auth_challenge_confirmation_view_0", R.layout.payment_auth_challenge_confirmation_view);
    layoutIdByTag.put("layout/radio_button_alert_dialog_0", R.layout.radio_button_alert_dialog);
    layoutIdByTag.put("layout/radio_list_element_0", R.layout.radio_list_element);
    layoutIdByTag.put("layout/rate_us_popup_view_0", R.layout.rate_us_popup_view);
    layoutIdByTag.put("layout/selectable_account_view_item_0", R.layout.selectable_account_view_item);
    layoutIdByTag.put("layout/settings_add_bank_credential_view_0", R.layout.settings_add_bank_credential_view);
    layoutIdByTag.put("layout/settings_view_0", R.layout.settings_view);
    layoutIdByTag.put("layout/spinner_filters_collapsed_item_view_0", R.layout.spinner_filters_collapsed_item_view);
    layoutIdByTag.put("layout/spinner_filters_dropdown_item_view_0", R.layout.spinner_filters_dropdown_item_view);
    layoutIdByTag.put("layout/tag_report_details_list_empty_item_view_0", R.layout.tag_report_details_list_empty_item_view);
    layoutIdByTag.put("layout/tag_report_details_list_item_view_0", R.layout.tag_report_details_list_item_view);
    layoutIdByTag.put("layout/tag_report_details_view_0", R.layout.tag_report_details_view);
    layoutIdByTag.put("layout/tag_report_graph_list_item_view_0", R.layout.tag_report_graph_list_item_view);
    layoutIdByTag.put("layout/transaction_display_settings_view_0", R.layout.transaction_display_settings_view);
    layoutIdByTag.put("layout/trends_report_details_list_item_view_0", R.layout.trends_report_details_list_item_view);
    layoutIdByTag.put("layout/trends_report_details_view_0", R.layout.trends_report_details_view);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag skips the lookup entirely; an unknown tag makes HashMap.get return null. Both
    // cases reach the same fallback below.
    Integer layoutId = tag == null ? null : layoutIdByTag.get(tag);
    // 0 stands for a tag that belongs to no layout in this table. Example:
    // "layout/settings_view_0" returns R.layout.settings_view, while "layout/settings_view_1" or
    // plain "settings_view" returns 0.
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Names for generated BR property ids, filled once in the block below and read only by
   * convertBrIdToString; just the eight ids put there can be converted.
   */
  private static final android.util.SparseArray<String> brNames = new android.util.SparseArray<String>();

  static {
    // _all is stored like the named properties, so it converts to a string in the same way.
    brNames.put(BR._all, "_all");
    brNames.put(BR.item, "item");
    brNames.put(BR.selected, "selected");
    brNames.put(BR.group, "group");
    brNames.put(BR.tagReport, "tagReport");
    brNames.put(BR.reportPeriod, "reportPeriod");
    brNames.put(BR.data, "data");
    brNames.put(BR.userName, "userName");
  }

  /**
   * Returns null for any id that was never put into brNames, since SparseArray.get gives null for
   * a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return brNames.get(localId);
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
