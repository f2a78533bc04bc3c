/*
 * Shows each Model as a single text cell labelled with its model value and reports a tap as that
 * model's pid and id through ModelClickListener. The entity list and the inflater come from
 * BaseEntityAdapter, which the constructor fills; getView is the only adapter method defined here.
 * Cells are recycled through a ViewHolder kept in the view's tag.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.Model;

import com.tallevo.android.core.adapter.BaseEntityAdapter;

import java.util.List;

public class ModelAdapter extends BaseEntityAdapter<AppApplication, Model> {

    private ModelClickListener modelClickListener;

    public ModelAdapter(AppApplication application, Context context, List<Model> entities) {
        super(application, context, entities);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.model_garid_item, null, false);
            viewHolder.model_btn = (TextView) convertView.findViewById(R.id.model_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // final so the click handler captures this cell's model; the handler is set again on every
        // bind, so a recycled cell reports the model it now shows.
        final Model model = entities.get(position);
        viewHolder.model_btn.setText(model.getModel());
        viewHolder.model_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be registered through setOnModelClickListener before the first
                // tap; it receives the pid first, then the id.
                modelClickListener.onModelClickListener(model.getPid(), model.getId());
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView model_btn;
    }

    public void setOnModelClickListener(ModelClickListener modelClickListener) {
        this.modelClickListener = modelClickListener;
    }

    /**
     * Receives the pid and id of the tapped model, in that order.
     */
    public interface ModelClickListener {
        public void onModelClickListener(String pid, String id);
    }

}
