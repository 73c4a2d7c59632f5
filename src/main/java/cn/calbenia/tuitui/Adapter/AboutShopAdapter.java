/*
 * Feeds a list widget with plain strings, one row per string, built from the about_shop_item
 * layout. getView inflates a row only when the list hands in no recycled view, and tags that row
 * with a ViewWrapper that finds its text and arrow views on first use and keeps them. Only the row
 * at position 0 shows the arrow image; all other rows hide it.
 */
package cn.calbenia.tuitui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calbenia.tuitui.R;

import java.util.ArrayList;

public class AboutShopAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater  inflater;
    private ArrayList<String> data;

    public AboutShopAdapter(Context context, ArrayList<String> data) {
        this.context = context;
        this.data = data;
        inflater=LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflated with no parent, so layout parameters declared on the item layout's root are
            // not applied; the new view is tagged at once because every later bind reads its
            // wrapper from the tag.
            convertView=inflater.inflate(R.layout.about_shop_item,null);
            convertView.setTag(new ViewWrapper(convertView));
        }
        ViewWrapper wrapper=(ViewWrapper)convertView.getTag();
        if(data!=null&&data.size()>0){
            String itemName=data.get(position);
            wrapper.getItemName().setText(itemName);
            // Visibility is set in both branches because a recycled row keeps whatever it showed
            // before, so a view that was row 0 would otherwise keep its arrow at a later position.
            if(position==0){
                wrapper.getArrowImgView().setVisibility(View.VISIBLE);
            }else{
                wrapper.getArrowImgView().setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Each getter calls findViewById at most once per row view and returns the stored reference
     * afterwards.
     */
    class ViewWrapper{
        private TextView ItemName;
        private ImageView arrowImgView;
        private View view;
        public ViewWrapper(View view) {
            super();

            this.view = view;
        }

        public TextView getItemName(){
            if(ItemName==null){
                ItemName=(TextView) view.findViewById(R.id.itemName);
            }
            return ItemName;
        }

        public ImageView getArrowImgView(){
            if(arrowImgView==null){
                arrowImgView=(ImageView) view.findViewById(R.id.arrowImgView);
            }
            return arrowImgView;
        }
    }
}
