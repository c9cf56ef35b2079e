/*
 * Shows the cancellation status for one parking ticket passed in as an intent extra, and leaves
 * the screen logic to a CancellationStatusPresenter. onCreate inflates the layout, injects
 * dependencies and then builds the presenter. It passes the view, the ticket, the inherited
 * dataParkingLot, openUrlPipe, a close listener and any saved state. The lifecycle, back and home
 * callbacks forward to the presenter, and onSaveInstanceState stores the presenter's state for the
 * next onCreate.
 */
package com.norvonor.veldadex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.norvonor.veldadex.android.Application;

import app.navigation2.Navigator;
import app.presenter.CancellationStatusPresenter;
import app.injection.factories.UrlRequestQueue;

import de.veldadex.ui.view.CancellationStatusView;
import de.veldadex.ui.widget.ProgressBar;

public class CancellationStatusActivity extends ProtectedActivity {

    /**
     * The field is package-visible so that CancellationStatusActivityMembersInjector can set it.
     * It is distinct from any openUrlPipe field a superclass declares.
     */
    UrlRequestQueue openUrlPipe;

    private CancellationStatusPresenter presenter;

    /**
     * The extra key must match the one onCreate reads. An intent started without any extras makes
     * getIntent().getExtras() return null in onCreate.
     */
    public static Intent createIntent(Context context, String parkingTicket) {
        Intent intent = new Intent(context, CancellationStatusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CANCELLATION_STATUS_PARKING_TICKET", parkingTicket);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // When closeScreen returns true the presenter has handled the press, so the default back
        // behaviour, which finishes the activity, is skipped.
        if (!this.presenter.closeScreen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.norvonor.veldadex.android.R.layout.activity_cancellation_status);
        // Injection runs before the presenter is built below, so openUrlPipe is already set when
        // it is passed in.
        Application.getComponent().inject(this);
        setSupportActionBar((Toolbar) findViewById(com.norvonor.veldadex.android.R.id.toolbar));
        // getSupportActionBar is non-null here only because the toolbar was installed on the
        // previous line.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        CancellationStatusActivity.CloseScreenListener closeScreenListener = new CloseScreenListener();
        CancellationStatusView cancellationStatusView = (CancellationStatusView) findViewById(com.norvonor.veldadex.android.R.id.cancellation_status_view);
        ((ProgressBar) findViewById(com.norvonor.veldadex.android.R.id.refresh_progress)).setVisibility(android.view.View.GONE);
        // A missing ticket extra becomes an empty string. On a fresh start bundle is null, so the
        // presenter gets null state; after recreation it gets the value onSaveInstanceState
        // stored.
        this.presenter = new CancellationStatusPresenter(
                cancellationStatusView,
                getIntent().getExtras().getString("CANCELLATION_STATUS_PARKING_TICKET", ""),
                this.dataParkingLot,
                this.openUrlPipe,
                closeScreenListener,
                bundle == null ? null : bundle.getSerializable("CANCELLATION_STATUS_PRESENTER_STATE")
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home button is handled here. It goes through onBackPressed so the
        // presenter gets the same chance to consume it.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        this.presenter.refreshView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.dismissView();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The state is saved under the key that onCreate reads back. presenter was already
        // assigned in onCreate.
        bundle.putSerializable("CANCELLATION_STATUS_PRESENTER_STATE", this.presenter.getState());
    }

    // Finishes the activity when the presenter asks to close the screen.
    private class CloseScreenListener implements Navigator {
        private CloseScreenListener() {
        }

        @Override
        public void navigate(Object obj) {
            // Any navigation target that is not a String is ignored, and only the exact string
            // below finishes the activity.
            if (!(obj instanceof String)) {
                return;
            }
            if (((String) obj).equals("CLOSE_CANCELLATION_STATUS_SCREEN")) {
                CancellationStatusActivity.this.finish();
            }
        }
    }
}
