package o;

/** Pull to refresh on the blocks list: reloads the list from its first page. */
final class BlocksRefreshListener implements RefreshLayout.OnRefreshListener {
    private final BlocksListNavHolder holder;

    BlocksRefreshListener(BlocksListNavHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRefresh() {
        holder.getFragment().refreshPage();
    }
}
