/*
 * Shows saved Attenttion items, each with its product caption and an image loaded through
 * Universal Image Loader using the options from ImageLoaderUtils. A tap on a row sends the item's
 * pid to the SetOnclickItem callback. A tap on the delete button sends the row position and the
 * item's id to the DeleteLeriner callback. Both callbacks are stored in fields through
 * doSetOnClickItem and setonClickDeleteLeriner and must be registered before a tap occurs.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.Attenttion;
import cn.dorbevo.android.utils.ImageLoaderUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<Attenttion> attenttions;
    private Context context;
    /**
     * Keeps the context for the ImageLoaderUtils call made on every bind.
     */
    public CollectionAdapter(Context context, List<Attenttion> attenttions) {
        this.context = context;
        this.attenttions = attenttions;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return attenttions.size();
    }

    @Override
    public Object getItem(int position) {
        return attenttions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.coll_list_ietm, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.coll_goods_img);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.coll_goods_title);
            viewHolder.coll_goods_delete = (Button) convertView.findViewById(R.id.coll_goods_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so that both click listeners refer to this row's entity even after the
        // view is recycled.
        final Attenttion attenttion = (Attenttion) getItem(position);

        viewHolder.textView.setText(attenttion.getProductcaption());
        // This runs on every bind, before ImageLoader.getInstance() is used, and its return value
        // is discarded.
        ImageLoaderUtils.getInstance(context);
        ImageLoader.getInstance().displayImage(attenttion.getPic(), viewHolder.imageView, ImageLoaderUtils.getDisplayImageOptions());
       convertView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
             // A row tap reports getPid, while the delete button reports getId, so the two
             // callbacks receive different identifiers of the same item.
             setOnclickItem.setonitemClick(attenttion.getPid());
           }
       });
        viewHolder.coll_goods_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setonClickDeleteLeriner must be set first.
                deleteLeriner.setOnDeleete(position, attenttion.getId());

            }
        });
        return convertView;
    }

    /**
     * The position comes before the id here, the reverse of the parameter order in
     * AddressAdapter's delete callback.
     */
    public interface DeleteLeriner {
        void setOnDeleete(int position, String id);
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        Button coll_goods_delete;
    }

    private DeleteLeriner deleteLeriner;

    public void setonClickDeleteLeriner(DeleteLeriner deleteLeriner) {
        this.deleteLeriner = deleteLeriner;
    }


    //Item点击接口
    public interface  SetOnclickItem{
        void  setonitemClick(String pId);
    }

    //Item点击接口对象
    private  SetOnclickItem setOnclickItem;
    /**
     * Replaces any callback registered earlier; only one listener is held at a time.
     */
    public  void doSetOnClickItem(SetOnclickItem setOnclickItem){
        this.setOnclickItem=setOnclickItem;
    }
}
