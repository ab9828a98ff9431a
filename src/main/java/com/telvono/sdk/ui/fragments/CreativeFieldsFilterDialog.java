package com.telvono.sdk.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvono.sdk.R;
import com.telvono.sdk.RequestContext;
import com.telvono.sdk.managers.CreativeFieldsManager;
import com.telvono.sdk.managers.interfaces.listeners.CreativeFieldsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick creative fields, at most maxSelections of them. The fields come from
 * CreativeFieldsManager; the ticked ones go to the listener when Done is pressed.
 */
public class CreativeFieldsFilterDialog extends DialogFragment implements CreativeFieldsListener, AdapterView.OnItemClickListener {

    /**
     * Told the ticked creative fields when the dialog is confirmed.
     */
    public interface CreativeFieldsFilterListener {
        void onCreativeFieldsSelected(List creativeFields);
    }

    private int maxSelections;
    private List selectedCreativeFields = new ArrayList();
    private CreativeFieldsFilterListener listener;
    private ArrayAdapter adapter;
    private ListView listView;

    public void setMaxSelections(int maxSelections) {
        this.maxSelections = maxSelections;
    }

    /**
     * The dialog works on its own copy, so the caller's list only changes through the listener.
     */
    public void setSelectedCreativeFields(List selectedCreativeFields) {
        this.selectedCreativeFields = selectedCreativeFields != null ? new ArrayList(selectedCreativeFields) : new ArrayList();
    }

    public void setListener(CreativeFieldsFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice);
        listView = new ListView(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Cached fields arrive at once, on this thread; otherwise they arrive when the fetch ends.
        CreativeFieldsManager.getInstance().addListener(this);
        CreativeFieldsManager.getInstance().loadCreativeFields(new RequestContext());

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.bsdk_addproject_creative_field_filter_dialog_title_label)
                .setView(listView)
                .setPositiveButton(R.string.bsdk_addproject_creative_field_filter_dialog_done_btn_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCreativeFieldsSelected(selectedCreativeFields);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDestroy() {
        CreativeFieldsManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreativeFieldsLoaded(List fields) {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        adapter.addAll(fields);
        for (int i = 0; i < fields.size(); i++) {
            listView.setItemChecked(i, selectedCreativeFields.contains(fields.get(i)));
        }
    }

    /**
     * The list stays empty; the user can still close the dialog with the selection unchanged.
     */
    @Override
    public void onCreativeFieldsLoadFailed(Exception exception) {
    }

    /**
     * A tick past the limit is taken back at once.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object field = adapter.getItem(position);
        if (!listView.isItemChecked(position)) {
            selectedCreativeFields.remove(field);
        } else if (selectedCreativeFields.size() >= maxSelections) {
            listView.setItemChecked(position, false);
        } else {
            selectedCreativeFields.add(field);
        }
    }
}
