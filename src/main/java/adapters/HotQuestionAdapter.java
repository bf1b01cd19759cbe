/*
 * Shows each entry of a JSONArray as one text row and passes a tapped row's text and position to
 * the OnQuestionClick listener. The array is read directly on each bind and count, so a new array
 * must go through setData, and the array must not be null.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import app.res.IdIds;
import app.res.LayoutIds;

/**
 * The hot questions of the customer-service screen, one text row each; a tap reports the question
 * and its position.
 */
public class HotQuestionAdapter extends RecyclerView.Adapter<HotQuestionAdapter.ViewHolder> {

    public interface OnQuestionClick {
        void onClick(String question, int index);
    }

    private JSONArray data;
    private final OnQuestionClick listener;

    public HotQuestionAdapter(JSONArray data, OnQuestionClick listener) {
        this.data = data;
        this.listener = listener;
    }

    public void setData(JSONArray data) {
        this.data = data;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(IdIds.tv_item);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // optString returns an empty string for a missing entry and the text form of a non-string
        // one.
        String question = data.optString(position);
        holder.text.setText(question);
        // The text and position are captured at bind time, and a rebound row gets a new listener.
        holder.itemView.setOnClickListener(v -> listener.onClick(question, position));
    }

    @Override
    public int getItemCount() {
        return data.length();
    }
}
