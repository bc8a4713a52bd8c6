package com.elratro.common.widgets.view;

/**
 * 滑动列表行的监听器
 */
public interface SwipeListViewListener {
    /**
     * 行被打开时调用
     * 
     * @param position 被打开行的位置
     * @param toRight 是否向右滑动打开
     */
    void onOpened(int position, boolean toRight);

    /**
     * 行被关闭时调用
     * 
     * @param position 被关闭行的位置
     * @param fromRight 是否从右侧关闭
     */
    void onClosed(int position, boolean fromRight);

    /**
     * 点击行的前景视图
     */
    void onClickFrontView(int position);

    /**
     * 点击行的背景视图
     */
    void onClickBackView(int position);

    /**
     * 开始打开行
     */
    void onStartOpen(int position, int action, boolean right);

    /**
     * 开始关闭行
     */
    void onStartClose(int position, boolean right);

    /**
     * 行的选中状态改变
     */
    void onChoiceChanged(int position, boolean selected);

    /**
     * 选择模式结束
     */
    void onChoiceEnded();

    /**
     * 选择模式开始
     */
    void onChoiceStarted();

    /**
     * 行被移除
     * 
     * @param reverseSortedPositions 被移除行的位置，按降序排列
     */
    void onDismiss(int[] reverseSortedPositions);

    /**
     * 到达列表第一项
     */
    void onFirstListItem();

    /**
     * 到达列表最后一项
     */
    void onLastListItem();

    /**
     * 当列表改变时被调用
     */
    void onListChanged();

    /**
     * 返回指定行的滑动模式
     */
    int onChangeSwipeMode(int position);

    /**
     * 行正在移动
     */
    void onMove(int position, float x);
}
