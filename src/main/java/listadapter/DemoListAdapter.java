/*
 * Adapts a list of DemoData to rows inflated from list_item_demo, reusing a recycled view when one
 * is passed. Each row shows icon, title, subject, an ESP32 mark and a price column. The section
 * header is part of every row and is shown only in the row whose position equals its section's
 * firstPosition.
 */
package listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.project.DemoData;
import com.norritec.workshop_for_nodemcu.R;

import java.util.ArrayList;

/** Rows of the project list: the section title above the first project of each section. */
public class DemoListAdapter extends BaseAdapter {
    Context context;
    ArrayList<DemoData> list;

    public DemoListAdapter(Context context, ArrayList<DemoData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from listviewId, not from the position.
        return list.get(position).listviewId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.list_item_demo, parent, false);
        DemoData data = list.get(position);

        TextView section = view.findViewById(R.id.section);
        section.setText(data.section.title);
        // Example: a section with firstPosition 1 shows its title in row 1 and hides it in the
        // later rows of that section.
        section.setVisibility((data.section.firstPosition == position) ? View.VISIBLE : View.GONE);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(data.imgId);
        ((TextView) view.findViewById(R.id.title)).setText(data.strTitle);
        ((TextView) view.findViewById(R.id.subject)).setText(data.strSubject);
        view.findViewById(R.id.mark).setVisibility(data.isEsp32 ? View.VISIBLE : View.GONE);

        // Owned projects show no price. A sold project shows the Purchased text once bought, or
        // else its formatted price, which stays empty until product details arrive.
        String price = "";
        if (data.isIap)
            price = data.iapData.purchased ? context.getString(R.string.Purchased) : data.iapData.price;
        ((TextView) view.findViewById(R.id.price)).setText(price);
        return view;
    }
}
