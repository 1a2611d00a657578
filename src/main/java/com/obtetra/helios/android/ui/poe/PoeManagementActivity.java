/*
 * Shows the PoE budget and power consumption of one device, with a list of its ports. onCreate
 * binds the views, injects the presenter and adapter, attaches itself and sends list clicks to the
 * presenter. onResume reads the device id from the intent, derives a tenant id and asks the
 * presenter to resolve the device. The presenter then calls back through the PoeManagementMvpView
 * methods, which fill the adapter, hide the spinner and set the two read-only seek bars.
 */
package com.obtetra.helios.android.ui.poe;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.DataManager;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.PoePort;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.ui.base.BaseActivity;
import com.obtetra.helios.android.util.DialogFactory;

import java.util.List;

import javax.inject.Inject;

public class PoeManagementActivity extends BaseActivity implements PoeManagementMvpView
{
    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.poe_info1)
    TextView mPoeBudget;

    @BindView(R.id.poe_info2)
    TextView mPoeConsumption;

    @BindView(R.id.budget_seekbar)
    SeekBar mBudgetSeekbar;

    @BindView(R.id.consumption_seekbar)
    SeekBar mConsumptionSeekbar;

    @Inject
    PoeManagementPresenter mPresenter;

    @Inject
    PortListAdapter mAdapter;

    @BindView(R.id.progressBar)
    ProgressBar mProgress;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poe_management);

        // Binding and injection must come before attachView and the adapter calls below, because
        // those calls dereference the bound and injected fields.
        ButterKnife.bind(this);
        this.activityComponent().inject(this);
        mPresenter.attachView(this);
        // The spinner stays visible until one of the settings callbacks hides it.
        mProgress.setVisibility(View.VISIBLE);

        mRecyclerView.setAdapter(mAdapter);
        // The adapter gets the camera list up front, while the port data arrives later through
        // setPorts.
        mAdapter.setCameras(mPresenter.getDataManager().getAllCameras());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each click emits an index, which the presenter uses to look up the port in its cached
        // lists.
        mAdapter.getListItemClickObservable().subscribe(index -> mPresenter.handleListClick(index));

        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolBar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Because this runs in onResume, the device is requested again every time the activity
        // resumes, for example on return from the port screen.
        String deviceId = getIntent().getStringExtra("EXTRA_DEVICE_ID");
        String subscriberId = mPresenter.getCurrentSubscriberId();
        String tenantId = DataManager.determineTenantId(mPresenter.getProfile(), null, null, subscriberId);
        mPresenter.resolveDevice(deviceId, tenantId);
    }

    @Override
    public void onDeviceDetailAvailable(Device device)
    {
    }

    @Override
    public void onPoeSettingsAvailable(PoePorts poePorts)
    {
        // The adapter is updated before any null check, so a null PoePorts is passed to it as
        // well.
        mAdapter.setPorts(poePorts);
        mProgress.setVisibility(View.GONE);

        List<PoePort> ports = null;
        Integer budgetMax = null;
        // The totals start at zero, so the labels and bars show 0/0 when data is missing.
        int budget = 0;
        int budgetUsed = 0;
        int consumption = 0;
        if (poePorts != null)
        {
            ports = poePorts.ports();
            budgetMax = poePorts.budgetmax();
        }

        // A non-null ports list means poePorts was non-null, so the poePorts dereference below
        // cannot hit null.
        if(ports != null)
        {
            // budgetMax is unboxed only after this check, and a missing maximum leaves budget at
            // 0.
            if(poePorts.budgetmax() != null)
            {
                budget = budgetMax;
            }

            // Example: ports with budgets 15 and 30 and usages 7 and null give budgetUsed 45 and
            // consumption 7, because a null usage adds nothing.
            for(PoePort port: ports)
            {
                Integer usage = port.usage();
                budgetUsed += port.getBudget();
                if (usage != null)
                {
                    consumption += usage;
                }
            }
        }

        String poeString = getString(R.string.usageSlashBudget, budgetUsed, budget);
        mPoeBudget.setText(getString(R.string.poe_info1, poeString));
        // Both bars are display-only. The max is the device budget, primary and secondary progress
        // are set to the same value so the two fills match, and setEnabled(false) stops the user
        // dragging them.
        mBudgetSeekbar.setMax(budget);
        mBudgetSeekbar.setProgress(budgetUsed);
        mBudgetSeekbar.setSecondaryProgress(budgetUsed);
        mBudgetSeekbar.setEnabled(false);

        String poeUsage = getString(R.string.usageSlashBudget, consumption, budget);
        mPoeConsumption.setText(getString(R.string.poe_info2, poeUsage));
        mConsumptionSeekbar.setMax(budget);
        mConsumptionSeekbar.setProgress(consumption);
        mConsumptionSeekbar.setSecondaryProgress(consumption);
        mConsumptionSeekbar.setEnabled(false);

        // When data is missing, the labels are still filled with zeros first, and then the generic
        // error dialog is shown through the failure path.
        if(poePorts == null || poePorts.ports() == null)
        {
            onPoeSettingsFailed(null);
        }
    }

    @Override
    public void onPoeSettingsFailed(Throwable e)
    {
        // The Throwable is never inspected, so every failure shows the same message, including the
        // null passed from onPoeSettingsAvailable.
        mProgress.setVisibility(View.GONE);
        DialogFactory.createGenericErrorDialog(getContext(), getString(R.string.error),
                                               getString(R.string.unable_to_retrieve_poe_details)).show();
    }

    @Override
    public void onPoeSwitchSettingsAvailable(PoeSwitches poeSwitches)
    {
        // Switch data goes to the same adapter through a setPorts overload that takes PoeSwitches.
        mAdapter.setPorts(poeSwitches);
        mProgress.setVisibility(View.GONE);
    }
    @Override
    public void onPoeSwitchSettingsFailed(Throwable e)
    {
        // A switch failure only hides the spinner and shows no dialog.
        mProgress.setVisibility(View.GONE);
    }
}
