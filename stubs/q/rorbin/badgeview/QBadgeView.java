// Stand-in for BadgeView's QBadgeView: a red badge drawn over the top end of its target view, showing a number, a text or (number -1) a dot; number 0 hides it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {

    protected final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF badgeRect = new RectF();
    protected String badgeText;
    protected float badgePadding;
    protected float offsetX;
    protected float offsetY;

    public QBadgeView(Context context) {
        super(context);
        badgePaint.setColor(Color.parseColor("#E84E40"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
        badgePadding = dp(5);
        setVisibility(GONE);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Puts the badge into the target (or beside it in the target's parent). */
    public QBadgeView bindTarget(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The library wraps the target and the badge in a new container put in the target's place,
        // and throws if the target has no parent; this stub instead adds itself into the target
        // when that is a ViewGroup, else into the target's parent, and a target that is neither a
        // group nor has a parent gets no badge.
        ViewGroup host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        if (host != null) {
            host.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        if (showShadow) {
            badgePaint.setShadowLayer(dp(1), 0, dp(1), Color.argb(80, 0, 0, 0));
        } else {
            badgePaint.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        badgePadding = isDpValue ? dp(padding) : padding;
        requestLayout();
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        setTranslationX(-this.offsetX);
        setTranslationY(this.offsetY);
        return this;
    }

    /** A positive number shows it, -1 shows a dot, 0 hides the badge. */
    public QBadgeView setBadgeNumber(int number) {
        if (number == 0) {
            badgeText = null;
            setVisibility(GONE);
        } else {
            badgeText = number < 0 ? "" : String.valueOf(number);
            setVisibility(VISIBLE);
        }
        requestLayout();
        invalidate();
        return this;
    }

    public QBadgeView setBadgeText(String text) {
        badgeText = text;
        setVisibility(text == null ? GONE : VISIBLE);
        requestLayout();
        invalidate();
        return this;
    }

    public String getBadgeText() {
        return badgeText;
    }

    /**
     * The animate argument is ignored and the badge goes at once, unlike the library's QBadgeView,
     * which can play a dismiss animation when it is true.
     */
    public void hide(boolean animate) {
        badgeText = null;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = badgeText == null || badgeText.isEmpty() ? dp(8) : textPaint.descent() - textPaint.ascent() + dp(4);
        float width = badgeText == null || badgeText.isEmpty() ? height : Math.max(height, textPaint.measureText(badgeText) + badgePadding);
        setMeasuredDimension((int) Math.ceil(width), (int) Math.ceil(height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        badgeRect.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(badgeRect, radius, radius, badgePaint);
        if (!badgeText.isEmpty()) {
            canvas.drawText(badgeText, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
