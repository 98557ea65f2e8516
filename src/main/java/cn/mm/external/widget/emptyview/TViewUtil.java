package cn.mm.external.widget.emptyview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Binds an empty view (TEmptyView) to a list: it is put beside the list in the list's parent, in
 * the same place, and shown instead of the list while the list has no rows.
 */
public class TViewUtil {

    public static class EmptyViewBuilder {

        private final Context mContext;
        private boolean showText = true;
        private boolean showIcon = true;
        private boolean showButton = false;
        private CharSequence emptyText = "";
        private CharSequence buttonText = "";
        private View.OnClickListener buttonClickListener;

        private EmptyViewBuilder(Context context) {
            mContext = context;
            EmptyViewBuilder defaults = TEmptyView.getDefaults();
            if (defaults != null) {
                showText = defaults.showText;
                showIcon = defaults.showIcon;
                showButton = defaults.showButton;
                emptyText = defaults.emptyText;
                buttonText = defaults.buttonText;
                buttonClickListener = defaults.buttonClickListener;
            }
        }

        /** A new builder that starts from the defaults given to TEmptyView.init. */
        public static EmptyViewBuilder getInstance(Context context) {
            return new EmptyViewBuilder(context);
        }

        public EmptyViewBuilder setShowText(boolean showText) {
            this.showText = showText;
            return this;
        }

        public EmptyViewBuilder setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public EmptyViewBuilder setShowButton(boolean showButton) {
            this.showButton = showButton;
            return this;
        }

        public EmptyViewBuilder setEmptyText(CharSequence emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        boolean isShowText() {
            return showText;
        }

        boolean isShowIcon() {
            return showIcon;
        }

        boolean isShowButton() {
            return showButton;
        }

        CharSequence getEmptyText() {
            return emptyText;
        }

        CharSequence getButtonText() {
            return buttonText;
        }

        View.OnClickListener getButtonClickListener() {
            return buttonClickListener;
        }

        /** Shows the empty view in place of a ListView or GridView while its adapter is empty. */
        public TEmptyView bindView(AbsListView listView) {
            TEmptyView emptyView = createBeside(listView);
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
            return emptyView;
        }

        /** Shows the empty view in place of a RecyclerView while it has no rows. */
        public TEmptyView bindView(final RecyclerView recyclerView) {
            final TEmptyView emptyView = createBeside(recyclerView);
            if (emptyView == null) {
                return null;
            }
            emptyView.setVisibility(View.GONE);
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    boolean empty = adapter == null || adapter.getItemCount() == 0;
                    int listVisibility = empty ? View.GONE : View.VISIBLE;
                    if (recyclerView.getVisibility() != listVisibility) {
                        recyclerView.setVisibility(listVisibility);
                        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        return false;
                    }
                    return true;
                }
            });
            return emptyView;
        }

        private TEmptyView createBeside(View list) {
            if (!(list.getParent() instanceof ViewGroup)) {
                return null;
            }
            ViewGroup parent = (ViewGroup) list.getParent();
            TEmptyView emptyView = new TEmptyView(mContext);
            emptyView.apply(this);
            emptyView.setVisibility(View.GONE);
            parent.addView(emptyView, parent.indexOfChild(list) + 1, copyParams(list.getLayoutParams()));
            return emptyView;
        }

        private static ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams lp) {
            if (lp instanceof LinearLayout.LayoutParams) {
                return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
            } else if (lp instanceof ViewGroup.MarginLayoutParams) {
                return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
            } else if (lp != null) {
                return new ViewGroup.LayoutParams(lp);
            }
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
