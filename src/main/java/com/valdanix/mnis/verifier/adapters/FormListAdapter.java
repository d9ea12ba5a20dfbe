package com.valdanix.mnis.verifier.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.bean.FormData;
import com.valdanix.mnis.verifier.databinding.FormItemBinding;

import java.util.ArrayList;

/**
 * The list of attributes to ask for: a tap on a row ticks or unticks it in the shared list.
 */
public class FormListAdapter extends RecyclerView.Adapter<FormListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept as given, not copied: ticks change the caller's FormData objects in place.
     */
    private final ArrayList<FormData> list;

    public FormListAdapter(Context context, ArrayList<FormData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FormItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.form_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FormData data = list.get(position);
        holder.binding.nameTv.setText(data.getName());
        // The icon follows the flag, so rebinding after a tap shows the new state.
        holder.binding.selectIv.setImageResource(data.isSelect() ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        holder.binding.itemLl.setOnClickListener(v -> {
            data.setSelect(!data.isSelect());
            // The holder's current position is used, since the position bound here may be stale by
            // the time of the tap.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final FormItemBinding binding;

        ViewHolder(FormItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
