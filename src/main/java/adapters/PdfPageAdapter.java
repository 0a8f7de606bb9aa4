/*
 * Shows the rendered PDF pages in a RecyclerView, one inflated item_pdf_page per page, with each
 * page's bitmap put into the item's image view. submitPages replaces the whole list and redraws
 * every item. getItemCount and onBindViewHolder both read that same list, so the list should
 * change only through submitPages.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.pdf.PdfPage;

import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.presentation.views.PdfPageImageView;

import java.util.ArrayList;
import java.util.List;

/** The PDF preview's pages, one item_pdf_page each. */
public final class PdfPageAdapter extends RecyclerView.Adapter<PdfPageAdapter.PageHolder> {
    private final List<PdfPage> pages = new ArrayList<>();

    /**
     * The references are copied into the adapter's own list, so later changes to newPages do not
     * show here. An empty list clears the preview.
     */
    public final void submitPages(List<PdfPage> newPages) {
        pages.clear();
        pages.addAll(newPages);
        notifyDataSetChanged();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each item itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_page, parent, false);
        return new PageHolder(item);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        holder.image.setImageBitmap(pages.get(position).bitmap);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        final PdfPageImageView image;

        PageHolder(View item) {
            super(item);
            image = item.findViewById(R.id.ivPdfPage);
        }
    }
}
