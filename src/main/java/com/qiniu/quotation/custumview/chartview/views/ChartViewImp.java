/*
 * Composes one chart area from an axis layer, a list of added containers and a crosshair, drawn in
 * that order so the crosshair is on top. Width, height, margin, Y range, window start and window
 * size are set here and pushed down to the layers. onDraw reapplies the size before every frame,
 * so containers added later and changes to the bottom strip or the margin take effect on the next
 * draw. Either snapshot flag keeps the crosshair out of the frame.
 */
package com.qiniu.quotation.custumview.chartview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PathEffect;

import com.qiniu.format.ViewUtils;
import com.qiniu.quotation.custumview.chartview.viewbeans.AxisScale;
import com.qiniu.quotation.custumview.chartview.viewbeans.CrossLine;
import com.qiniu.quotation.custumview.chartview.viewbeans.ListViewContainer;
import com.qiniu.quotation.custumview.chartview.viewbeans.ViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 一块图表区域：底层是坐标系（{@link AxisScale}），中间是加入的各个容器（蜡烛、折线、柱子、标记），
 * 最上层是十字线。尺寸、边距、Y轴范围和显示点数由这里统一下发给所有层。
 * hasBottomScaleBlack 为 true 时底部留出一条空白给底部刻度文字。
 */
public class ChartViewImp extends ViewContainer {
    private final AxisScale coordinates;
    private final CrossLine crossLine;
    private final List<ViewContainer> containers = new ArrayList<>();
    private boolean hasBottomScaleBlack = false;
    /**
     * snapshoot and snapshotMode each hide the crosshair on their own.
     */
    private boolean snapshoot = false;
    private boolean snapshotMode = false;

    public ChartViewImp(Context context) {
        super(context);
        coordinates = new AxisScale(context);
        crossLine = new CrossLine(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applySize();
    }

    private void applySize() {
        // The bottom strip takes 15 dp off every layer's height; the width is always the full view
        // width.
        float height = getHeight() - (hasBottomScaleBlack ? ViewUtils.dp(15f) : 0);
        for (ViewContainer layer : layers()) {
            layer.setCoordinateWidth(getWidth());
            layer.setCoordinateHeight(height);
            layer.setCoordinateMargin(coordinateMargin);
        }
    }

    /**
     * A new list each call, in draw order: axis, containers, crosshair.
     */
    private List<ViewContainer> layers() {
        List<ViewContainer> all = new ArrayList<>();
        all.add(coordinates);
        all.addAll(containers);
        all.add(crossLine);
        return all;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the view has a size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Reapplied on every frame so that margin or strip changes and newly added containers get
        // the current size.
        applySize();
        coordinates.drawLayer(canvas);
        for (ViewContainer container : containers) {
            container.drawLayer(canvas);
        }
        // 截图时不画十字线
        if (!snapshoot && !snapshotMode) {
            crossLine.drawLayer(canvas);
        }
    }

    public void addContainer(ViewContainer container) {
        // Removing first means adding an existing container moves it to the top instead of listing
        // it twice.
        containers.remove(container);
        containers.add(container);
        // Gives each container the axis layer, so containers such as the filled line can reach it.
        container.setCoordinate(coordinates);
        // Before layout the size is unknown; onSizeChanged and onDraw apply it later.
        if (getWidth() > 0) {
            applySize();
        }
    }

    /**
     * Only empties the list; the removed containers keep their reference to the axis layer.
     */
    public void removeAllContainers() {
        containers.clear();
    }

    public List<ViewContainer> getChildren() {
        // Returns the live list, so changes to it change what is drawn.
        return containers;
    }

    public CrossLine getCrossLine() {
        return crossLine;
    }

    public void setCoordinateDataList(List dataList) {
        coordinates.setDataList(dataList);
    }

    public void setCoordinateLatitudeNum(int num) {
        coordinates.setLatitudeNums(num);
    }

    public void setCoordinateLongitudeNum(int num) {
        coordinates.setLongitudeNums(num);
    }

    public void setCoordinateLineColor(int color) {
        coordinates.setLineColor(color);
    }

    public void setCoordinateLineEffect(PathEffect effect) {
        coordinates.setLineEffect(effect);
    }

    public void setCoordinateScaleAdapter(AxisScale.ScaleDataAdapter adapter) {
        coordinates.setScaleDataAdapter(adapter);
    }

    public void setDataMax(float max) {
        // Sets only this view and the axis layer, unlike setYMax, which reaches every layer.
        setMaxDataValue(max);
        coordinates.setMaxDataValue(max);
    }

    public void setDataMin(float min) {
        setMinDataValue(min);
        coordinates.setMinDataValue(min);
    }

    /**
     * Y轴范围下发给坐标系、各容器和十字线（不自己算范围的折线就用这个范围）
     */
    @Override
    public void setYMax(float yMax) {
        // Also reaches the crosshair, so its dot height uses the same range as the lines below it.
        super.setYMax(yMax);
        for (ViewContainer layer : layers()) {
            layer.setYMax(yMax);
        }
    }

    @Override
    public void setYMin(float yMin) {
        super.setYMin(yMin);
        for (ViewContainer layer : layers()) {
            layer.setYMin(yMin);
        }
    }

    /**
     * Only the axis, the crosshair and list containers have a window start; other containers are
     * skipped. Keep this and setShowPointNums in step so touch slots match the drawn points.
     */
    public void setDrawPointStartIndex(int index) {
        coordinates.setDrawPointIndex(index);
        crossLine.setDrawPointIndex(index);
        for (ViewContainer container : containers) {
            if (container instanceof ListViewContainer) {
                ((ListViewContainer) container).setDrawPointIndex(index);
            }
        }
    }

    public void setShowPointNums(int showPointNums) {
        coordinates.setShowPointNums(showPointNums);
        // The crosshair's slot count equals the number of visible points.
        crossLine.setMaxPointNums(showPointNums);
        for (ViewContainer container : containers) {
            if (container instanceof ListViewContainer) {
                ((ListViewContainer) container).setShowPointNums(showPointNums);
            }
        }
    }

    public void setHasBottomScaleBlack(boolean hasBottomScaleBlack) {
        // Takes effect at the next draw, when applySize runs.
        this.hasBottomScaleBlack = hasBottomScaleBlack;
    }

    public void setMargin(int margin) {
        // Stored here as well, since applySize reuses this margin on every draw.
        this.coordinateMargin = margin;
        for (ViewContainer layer : layers()) {
            layer.setCoordinateMargin(margin);
        }
    }

    public boolean isSnapshoot() {
        return snapshoot;
    }

    public void setSnapshoot(boolean snapshoot) {
        this.snapshoot = snapshoot;
        // Redraws so the crosshair appears or disappears at once.
        invalidate();
    }

    public boolean isSnapshotMode() {
        return snapshotMode;
    }

    public void setSnapshotMode(boolean snapshotMode) {
        this.snapshotMode = snapshotMode;
        invalidate();
    }
}
