/*
 * Binds a list of Address entities into addr_list_item rows showing name, mobile, city and the two
 * address parts joined together. Each row forwards two kinds of tap to callbacks registered by the
 * caller. A tap on the whole row goes to the OnitemClick set through setOnitemclicklist. A tap on
 * the delete view goes to the AddressDelLericeer set through setdelAddressLericeer. Both callbacks
 * have to be registered before the user can tap, because the handlers call them without a null
 * check.
 */
package cn.dorbevo.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevo.android.AppApplication;
import cn.dorbevo.android.R;
import cn.dorbevo.android.entity.Address;

import com.tallevo.android.core.adapter.BaseEntityAdapter;

import java.util.List;

public class AddressAdapter extends BaseEntityAdapter<AppApplication,Address> {
    public AddressAdapter(AppApplication application, Context context, List<Address> entities){
        super(application,context,entities);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The six TextViews are looked up once, when a row is first inflated, and kept in the
        // view's tag. Recycled rows read them back from the tag instead of calling findViewById
        // again.
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView=inflater.inflate(R.layout.addr_list_item, null, false);
            viewHolder.addr_list_name= (TextView)convertView.findViewById(R.id.addr_list_name);
            viewHolder.addr_list_phone= (TextView)convertView.findViewById(R.id.addr_list_phone);
            viewHolder.addr_list_post= (TextView)convertView.findViewById(R.id.addr_list_post);
            viewHolder.addr_list_address= (TextView)convertView.findViewById(R.id.addr_list_address);
            viewHolder.addr_list_delete= (TextView)convertView.findViewById(R.id.addr_list_delete);
            viewHolder.city= (TextView)convertView.findViewById(R.id.city);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The entity and the position are captured as finals and both listeners are set again on
        // every bind. A recycled view therefore always reports the row it is showing now.
        final Address address=entities.get(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemClick.setonitemClick(address);
            }
        });
        viewHolder.addr_list_name.setText(address.getName());
        viewHolder.addr_list_phone.setText(address.getMobile());
        // The detailed address comes first and nothing separates the two parts. For example, "Room
        // 3" followed by "Main St" displays as "Room 3Main St".
        viewHolder.addr_list_address.setText(address.getDetailedaddress()+address.getAddress());
        viewHolder.city.setText(address.getCity());
        viewHolder.addr_list_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete callback receives the entity id first and the bound position second.
                addressDelLericeer.delete(address.getId(),position);
                      }
        });
        return convertView;
    }

    class ViewHolder{
        TextView addr_list_name,addr_list_phone,addr_list_address,addr_list_post,addr_list_delete,city;
    }
    public interface AddressDelLericeer{
        void delete(String id, int position);
    }

    /**
     * This field stays null until setdelAddressLericeer is called.
     */
    private AddressDelLericeer addressDelLericeer;
    public void setdelAddressLericeer(AddressDelLericeer addressDelLericeer){
        this.addressDelLericeer=addressDelLericeer;
    }


    //修改地址
    public interface  UpdAddressLericeer{
        void update(String id, int position);
    }
    public interface  OnitemClick{
        void setonitemClick(Address address);
    }

    private OnitemClick onitemClick;
    public void setOnitemclicklist(OnitemClick oitemClick){
        this.onitemClick=oitemClick;
    }
}
