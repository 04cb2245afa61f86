package cdac.com.android_skill.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import cdac.com.android_skill.R;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Dropdown adapter for search suggestions. An item matches when it contains any token of the typed
 * text, and matched tokens are shown in bold through HTML.
 */
public class SearchFilterAdapter extends ArrayAdapter<String> {


    private ArrayList<String> splitList;
    private Context context;
    private List<String> items;
    private List<String> tempItems;
    private List<String> suggestions;
    public SearchFilterAdapter(Context context, List<String> strings) {
        super(context, R.layout.list_dropdown_item,strings);
        this.context = context;
        this.items = strings;
        // tempItems is a copy of the starting list and is what filtering searches. clear() and
        // add() change the displayed list, so filtering still sees every entry.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_dropdown_item,parent,false);
        }
        TextView lblName = (TextView) view.findViewById(R.id.product_name);
        if(lblName!=null){
            // Items are rendered as HTML so the <b> tags added in publishResults appear bold.
            lblName.setText(Html.fromHtml(items.get(position)));
        }

        return view;


    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }


    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The bold tags that publishResults adds are for the dropdown only, and the field gets
            // the entry as it was written, not lowercased.
            String str = ((String)(resultValue)).replace("<b>", "").replace("</b>", "");
            for (String item : tempItems)
                if (item.toLowerCase().equals(str))
                    return item;
            return str;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            // A null constraint returns empty results, and publishResults then leaves the list
            // unchanged.
            if(constraint!=null) {
                // Each pass fills lists of its own and hands splitList on only when it is full, so a
                // pass running while the previous results are published changes no list being read.
                ArrayList<String> splitList = new ArrayList<>();

                // Splits on comma, space and hyphen, so "java, intro-basics" gives the tokens
                // "java", "intro" and "basics".
                StringTokenizer st = new StringTokenizer(constraint.toString(), ",  -",
                        false);
                while (st.hasMoreTokens()) {
                    splitList.add(st.nextToken());
                }

                // Each pass gets a new suggestions list, and the returned FilterResults holds it.
                suggestions = new ArrayList<>();

                for (int i = 0; i < splitList.size(); i++) {
                    for (String item : tempItems) {
                        String sL = item.toLowerCase();
                        // Matches are stored lowercased, and an item matching several tokens is
                        // added only once. Order follows token order, then item order.
                        if (sL.contains(splitList.get(i).toLowerCase()) && !suggestions.contains(sL)){
                          suggestions.add(sL);
                        }
                    }
                }
                SearchFilterAdapter.this.splitList = splitList;
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;

            }


            else  {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (List<String>) results.values;
            if(results!=null && results.count>0) {
                // Wrap each matched search token in bold tags
                clear();
                for (int i = 0; i < filterList.size(); i++) {
                    String sitem = filterList.get(i).toLowerCase();
                    for (String s1 : splitList) {
                        // replace takes the token as plain text, so characters such as "?", "+" or
                        // "(" match themselves.
                        if (sitem.contains(s1.toLowerCase()))
                            sitem = sitem.replace(s1.toLowerCase(), "<b>" + s1.toLowerCase() + "</b>");
                    }
                    add(sitem);
                    notifyDataSetChanged();

                }
            }

        }
    };

}
