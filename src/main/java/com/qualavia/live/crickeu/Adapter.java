/*
 * Shows a scrolling list where row i combines entry i of three parallel string lists: a title, an
 * article text and a poster image address. onCreateViewHolder inflates a custom_view row, and its
 * ViewHolder looks up the row's views once. onBindViewHolder then fills those views for a
 * position, with Picasso loading the poster image. getItemCount takes the row count from the title
 * list alone.
 */
package com.qualavia.live.crickeu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

    private final String TAG = "NativeAdActivity".getClass().getSimpleName();

    private LayoutInflater layoutInflater;


    RelativeLayout mainLayout;
    View containerView;

    private List<String> title ;
    private List<String> article ;
    private List<String> poster ;
    Activity activity;

    private LinearLayout ladView;

   Context context;

    /**
     * The three lists are stored by reference and must stay index-aligned, since the same position
     * is read from each of them.
     */
    Adapter(Context context,Activity activity,List<String> title, List<String> article,List<String> poster) {
        this.layoutInflater = LayoutInflater.from(context);
        this.title = title;
        this.article = article;
        this.poster = poster;
        this.activity = activity;
        this.context = context;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent applies its layout params to the row; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.custom_view, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
             holder.textTitle.setText(title.get(position));
             holder.textDescription.setText(article.get(position));
             // Picasso loads in the background; rebinding a recycled holder replaces the earlier
             // request for that image view.
             Picasso.get().load(poster.get(position)).into(holder.imagePosters);


    }

    @Override
    public int getItemCount() {
        // If article or poster holds fewer entries than title, get(position) throws
        // IndexOutOfBoundsException during binding.
        return title.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textTitle , textDescription;
        ImageView imagePosters;

        public ViewHolder(View view)  {
            super(view);

            textTitle = view.findViewById(R.id.textTitle);
            textDescription = view.findViewById(R.id.textDescription);
            imagePosters = view.findViewById(R.id.imagePosters);

            // Every holder writes the adapter's shared mainLayout field, so it ends up holding the
            // startAppMrec view of the most recently created row.
            mainLayout = view.findViewById(R.id.startAppMrec);

        }
    }

}
