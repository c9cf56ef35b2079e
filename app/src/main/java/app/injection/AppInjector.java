/*
 * Declares one void inject overload per target class: the application object, a fetch service,
 * activities, kernel and interactor classes, screen fragments, offline-account storage helpers and
 * a database migrator. A caller passes an object it already holds to the overload matching its
 * type, and nothing is returned, so the caller keeps using the object it passed. Overloads are
 * picked at compile time. A new target class therefore needs its own entry here, or its calls go
 * to a base-type entry when one fits and fail to compile when none does.
 */
package app.injection;

import com.norvonor.veldadex.android.Application;
import com.norvonor.veldadex.android.fetch.FetchService;
import com.norvonor.veldadex.android.ui.AlreadyUsingVeldadexActivity;
import com.norvonor.veldadex.android.ui.CancellationStatusActivity;
import com.norvonor.veldadex.android.ui.ChangedTermsActivity;
import com.norvonor.veldadex.android.ui.ConfirmMasterPasswordActivity;
import com.norvonor.veldadex.android.ui.ContractSelectionActivity;
import com.norvonor.veldadex.android.ui.CrashlogsOptInActivity;
import com.norvonor.veldadex.android.ui.CreateBudgetFinancialPlanActivity;
import com.norvonor.veldadex.android.ui.CreateMasterPasswordActivity;
import com.norvonor.veldadex.android.ui.CreateOfflineTransactionActivity;
import com.norvonor.veldadex.android.ui.DeleteDataActivity;
import com.norvonor.veldadex.android.ui.GlobalFabMenuActivity;
import com.norvonor.veldadex.android.ui.GroupActivity;
import com.norvonor.veldadex.android.ui.HintOverlayActivity;
import com.norvonor.veldadex.android.ui.IntegrityFailureActivity;
import com.norvonor.veldadex.android.ui.LockScreenActivity;
import com.norvonor.veldadex.android.ui.LockScreenInstallBackupActivity;
import com.norvonor.veldadex.android.ui.NewOnboardingActivity;
import com.norvonor.veldadex.android.ui.PdfViewerActivity;
import com.norvonor.veldadex.android.ui.RestoreBackupActivity;
import com.norvonor.veldadex.android.ui.SendProtocolsActivity;
import com.norvonor.veldadex.android.ui.SplashScreenActivity;
import com.norvonor.veldadex.android.ui.WebViewActivity;
import com.norvonor.veldadex.android.ui.BaseVeldadexActivity;
import com.norvonor.veldadex.android.ui.ProtectedActivity;

import de.veldadex.kernel.BankingKernelProvider;
import de.veldadex.kernel.InputFieldDelegateImpl;
import de.veldadex.ui.interactor.ActivityBankingRegistry;
import de.veldadex.ui.interactor.BankNewsProvider;
import de.veldadex.ui.interactor.BaseInteractor;
import de.veldadex.ui.interactor.CategoryMigrator;

import app.screens.SelectAccountsFragment;
import app.screens.CancelContractSelectProviderFragment;
import app.screens.AccountDisplaySettingsFragment;
import app.screens.AccountSettingsFragment;
import app.screens.WebPageFragment;
import app.screens.FinancialPlansFragment;
import app.screens.CategorizationPreviewFragment;
import app.screens.SettingsLoginFragment;
import app.screens.AddAccountFragment;
import app.screens.HomeFragment;
import app.screens.EditProfileFragment;
import app.screens.CreateFinancialPlanFragment;
import app.screens.AddBankScreen;
import app.screens.CategoryDetailsScreen;
import app.screens.SupportTicketFragment;
import app.screens.SettingsFragment;
import app.screens.InformationScreen;
import app.screens.AddCashAccountScreen;
import app.screens.CategoryManagementScreen;
import app.screens.SharesScreen;
import app.screens.CustomRulesScreen;
import app.screens.ManageGroupsFragment;
import app.screens.TagManagementFragment;
import app.screens.CategoryReportDetailsFragment;
import app.screens.AtmLocatorFragment;
import app.screens.DisplaySettingsScreen;
import app.screens.TagReportDetailsFragment;
import app.screens.BackupsFragment;
import app.screens.ChangeLoginCredentialsFragment;
import app.screens.PaymentAuthFragment;
import app.screens.TransactionDetailsFragment;
import app.screens.EditCategoryDetailsScreen;
import app.screens.ChangeMasterPasswordScreen;
import app.screens.PaymentFragment;
import app.screens.TransactionDisplaySettingsFragment;
import app.screens.EditEmailFragment;
import app.screens.TransactionListFragment;
import app.screens.ConnectBankFragment;
import app.screens.BaseFragment;
import app.screens.EditTransactionTagsFragment;
import app.screens.VeldeLixFragment;
import app.screens.FilterAccountsFragment;
import app.screens.ContractInboxFragment;
import app.screens.BudgetListFragment;
import app.screens.FinancialPlanCategoriesFragment;
import app.screens.BuildInformationFragment;
import app.screens.ContractMergeFragment;
import app.screens.ContractSuggestionsFragment;
import app.screens.FinancialPlanDetailsFragment;
import app.screens.RequestMoneyFragment;

import app.account.offline.RealmWriter;
import app.account.offline.InputFieldResolver;
import app.account.offline.BackupFileStore;
import app.migration.DatabaseMigrator;

/**
 * There is one overload per target type. Java picks the overload by the argument's static type. A
 * subclass passed as BaseVeldadexActivity, ProtectedActivity or BaseFragment therefore reaches that
 * base overload, not its own.
 */
public interface AppInjector
{
  void inject(Application input);

  void inject(FetchService input);

  /**
   * Each activity from here to WebViewActivity has its own entry. A call made with the concrete
   * activity type reaches that entry instead of the BaseVeldadexActivity or ProtectedActivity
   * entry below.
   */
  void inject(AlreadyUsingVeldadexActivity input);

  void inject(CancellationStatusActivity input);

  void inject(ChangedTermsActivity input);

  void inject(ConfirmMasterPasswordActivity input);

  void inject(ContractSelectionActivity input);

  void inject(CrashlogsOptInActivity input);

  void inject(CreateBudgetFinancialPlanActivity input);

  void inject(CreateMasterPasswordActivity input);

  void inject(CreateOfflineTransactionActivity input);

  void inject(DeleteDataActivity input);

  void inject(GlobalFabMenuActivity input);

  void inject(GroupActivity input);

  void inject(HintOverlayActivity input);

  void inject(IntegrityFailureActivity input);

  void inject(LockScreenActivity input);

  void inject(LockScreenInstallBackupActivity input);

  void inject(NewOnboardingActivity input);

  void inject(PdfViewerActivity input);

  void inject(RestoreBackupActivity input);

  void inject(SendProtocolsActivity input);

  void inject(SplashScreenActivity input);

  void inject(WebViewActivity input);

  /**
   * Reached by any call whose argument is statically typed as BaseVeldadexActivity, including a
   * specific activity held in a variable of that base type. The concrete entry above is then not
   * chosen.
   */
  void inject(BaseVeldadexActivity input);

  /**
   * When an argument's static type is a subtype of both ProtectedActivity and
   * BaseVeldadexActivity, Java uses whichever of the two parameter types is more specific. If
   * neither is more specific, the call does not compile without a cast.
   */
  void inject(ProtectedActivity input);

  /**
   * Entries for kernel and interactor package classes, matched by static type exactly as the
   * activity entries are.
   */
  void inject(BankingKernelProvider input);

  void inject(InputFieldDelegateImpl input);

  void inject(ActivityBankingRegistry input);

  void inject(BankNewsProvider input);

  /**
   * A BaseInteractor subtype without an entry of its own, or one held as BaseInteractor, reaches
   * this entry.
   */
  void inject(BaseInteractor input);

  void inject(CategoryMigrator input);

  /**
   * Screen entries follow. Their order has no effect on overload choice, and a second entry for a
   * class already listed would not compile because the signature would repeat.
   */
  void inject(SelectAccountsFragment input);

  void inject(AccountDisplaySettingsFragment input);

  void inject(CancelContractSelectProviderFragment input);

  void inject(WebPageFragment input);

  void inject(AccountSettingsFragment input);

  void inject(FinancialPlansFragment input);

  void inject(CategorizationPreviewFragment input);

  void inject(SettingsLoginFragment input);

  void inject(AddAccountFragment input);

  void inject(HomeFragment input);

  void inject(EditProfileFragment input);

  void inject(CreateFinancialPlanFragment input);

  /**
   * The Screen and Fragment suffixes mean nothing to overload choice; each class is matched by its
   * own type like the others.
   */
  void inject(AddBankScreen input);

  void inject(CategoryDetailsScreen input);

  void inject(SupportTicketFragment input);

  void inject(SettingsFragment input);

  void inject(InformationScreen input);

  void inject(AddCashAccountScreen input);

  void inject(CategoryManagementScreen input);

  void inject(SharesScreen input);

  void inject(CustomRulesScreen input);

  void inject(ManageGroupsFragment input);

  void inject(TagManagementFragment input);

  void inject(CategoryReportDetailsFragment input);

  void inject(AtmLocatorFragment input);

  void inject(DisplaySettingsScreen input);

  void inject(TagReportDetailsFragment input);

  void inject(BackupsFragment input);

  void inject(ChangeLoginCredentialsFragment input);

  void inject(PaymentAuthFragment input);

  void inject(TransactionDetailsFragment input);

  void inject(EditCategoryDetailsScreen input);

  void inject(ChangeMasterPasswordScreen input);

  void inject(PaymentFragment input);

  void inject(TransactionDisplaySettingsFragment input);

  void inject(EditEmailFragment input);

  void inject(TransactionListFragment input);

  void inject(ConnectBankFragment input);

  /**
   * Fallback for fragments typed as BaseFragment, including a listed screen held in a BaseFragment
   * variable, since the choice follows the static type, not the runtime class.
   */
  void inject(BaseFragment input);

  void inject(EditTransactionTagsFragment input);

  void inject(VeldeLixFragment input);

  void inject(FilterAccountsFragment input);

  void inject(ContractInboxFragment input);

  void inject(BudgetListFragment input);

  void inject(FinancialPlanCategoriesFragment input);

  void inject(BuildInformationFragment input);

  void inject(ContractMergeFragment input);

  void inject(ContractSuggestionsFragment input);

  void inject(FinancialPlanDetailsFragment input);

  /**
   * Last screen entry. A new screen class needs a line like this one; otherwise a call with it
   * goes to BaseFragment if it extends that class, and fails to compile if it does not.
   */
  void inject(RequestMoneyFragment input);

  /**
   * Entries for offline-account storage helpers and the database migrator, matched by static type
   * like everything above.
   */
  void inject(RealmWriter input);

  void inject(InputFieldResolver input);

  void inject(BackupFileStore input);

  /**
   * With this many unrelated parameter types, a bare null literal passed to inject matches several
   * overloads and does not compile without a cast.
   */
  void inject(DatabaseMigrator input);

}
