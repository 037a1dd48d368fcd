/*
 * A folder chooser that browses one storage backend, picked by an integer from the launching
 * intent, and returns the chosen folder as a serialized path. onCreate picks the adapter, builds a
 * breadcrumb spinner in the toolbar, a list of the current folder's entries and a bottom select
 * button, then navigates to the backend's root. Every navigation goes through pushEntry, which
 * keeps a stack of NavEntry objects cached per path value, and either shows an entry's stored
 * children or loads them on a background thread through the adapter. Loaded nodes are sorted with
 * folders first and applied on the UI thread only if the user is still at that path.
 */
package com.jalnetor.cloudsync.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnetor.activity.ActivityButton;
import com.jalnetor.cloudsync.CloudSyncItem;
import com.jalnetor.cloudsync.CloudSyncListAdapter;
import com.jalnetor.cloudsync.R;
import com.jalnetor.cloudsync.activity.FileNode;
import com.jalnetor.cloudsync.activity.ProjectActivityWithNavigationDrawerSupport;
import com.jalnetor.cloudsync.app.StringResources;
import com.jalnetor.cloudsync.dropboxtest.RemotePath;
import com.jalnetor.cloudsync.dropboxtest.ThrowingAction;
import com.jalnetor.cloudsync.filemanager.adapters.BoxAdapter;
import com.jalnetor.cloudsync.filemanager.adapters.DropboxAdapter;
import com.jalnetor.cloudsync.filemanager.adapters.GoogleDriveAdapter;
import com.jalnetor.cloudsync.filemanager.adapters.LocalStorageAdapter;
import com.jalnetor.cloudsync.filemanager.adapters.StorageAdapter;
import com.jalnetor.cloudsync.helpers.BaseUtils;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Dimens;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.jalnetor.commons.utils.ToastUtils;
import com.jalnetor.errors.CrashReporter;
import com.jalnetor.ui.LayoutBuilder;
import com.elmelia.TextListAdapter;
import com.elmelia.UnexpectedException;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.scribe.model.Token;

public class FileManagerActivity extends ProjectActivityWithNavigationDrawerSupport {
    ToolbarViews views = new ToolbarViews();
    /**
     * Filled by readIntentExtras before onCreate reads it; both ids are also used later for the
     * session lookup and the refresh retry.
     */
    LaunchParams launchParams = new LaunchParams();

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // -- navigation

    List<FileNode> nodes = CommonUtils.newArrayList();
    /**
     * Created in onCreate before the first navigateTo, because scrollToPosition2 posts its scroll
     * through it.
     */
    private Handler handler;
    /**
     * Holds one breadcrumb item per entry in the navigation stack, rebuilt by updateSpinner.
     */
    CloudSyncListAdapter navAdapter;

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // -- list

    ListView listView;
    /**
     * Shows the nodes of the current folder; its rows are built and bound by the overrides below.
     */
    TextListAdapter listAdapter;

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // -- provider

    StorageAdapter provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporter.sendSavedCrash(this);

        // A missing extra reads as -1, which matches no branch below and so aborts creation.
        readIntentExtras();

        // Ids 1 to 4 select the local, Dropbox, Google Drive and Box adapters; currentSession also
        // treats 1 as needing no token.
        if (launchParams.adapterId == 1) {
            provider = new LocalStorageAdapter();
        } else if (launchParams.adapterId == 2) {
            provider = new DropboxAdapter();
        } else if (launchParams.adapterId == 3) {
            provider = new GoogleDriveAdapter();
        } else if (launchParams.adapterId == 4) {
            provider = new BoxAdapter();
        } else {
            throw new UnexpectedException(launchParams.adapterId);
        }

        // ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        // -- spinner

        LayoutBuilder.add(toolbarContainer, views.spinner = new Spinner(this)) //
                .width(ViewGroup.LayoutParams.WRAP_CONTENT) //
                .height(ViewGroup.LayoutParams.WRAP_CONTENT);

        // ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        // -- navigation

        navAdapter = new CloudSyncListAdapter(this);
        views.spinner.setAdapter(navAdapter);
        // Choosing an earlier breadcrumb makes pushEntry cut the stack back to that entry;
        // re-selecting the current one is a no-op, because pushEntry returns early when the path
        // is already on top.
        views.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // The item is taken by position: the selected view may not be laid out yet (null),
                // and a recycled row's tag may still hold an earlier item.
                CloudSyncItem item = CommonUtils.castUnchecked(navAdapter.getItem(arg2));
                navigateTo(item.status, item.tag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The spinner shows the location instead of a title.
        getSupportBar().setTitleShown(false);
        handler = new Handler();

        // ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        // -- list

        listAdapter = new TextListAdapter(this) {
            @Override
            protected View createItemView(Context context, Object object, int position, ViewGroup parent) {
                // The holder becomes the row's tag, so bindItemView can reach the widgets and
                // record which node the row shows.
                final RowHolder holder = new RowHolder();
                RelativeLayout layout = new RelativeLayout(context);

                LayoutBuilder b = LayoutBuilder.of(layout).tag(holder);

                // The numeric ids exist only to link the anchors below: the subtitle sits left of
                // the button and the title fills the space between the icon and the subtitle.
                LayoutBuilder.add(b, holder.views.icon = new ImageView(context)) //
                        .id(2131493023) //
                        .size(SyncUtils.iconSize)//
                        .rule(RelativeLayout.ALIGN_PARENT_LEFT) //
                        .focusable(false)//
                        .margin(SyncUtils.spacing) //
                        .rule(RelativeLayout.CENTER_VERTICAL);

                // The button is not focusable because a focusable child in a ListView row would
                // take the row's clicks away from onItemClick.
                LayoutBuilder.add(b, holder.views.button = new Button(context)) //
                        .id(2131492937) //
                        .wrap() //
                        .text(StringResources.identityString("Remove")) //
                        .rule(RelativeLayout.ALIGN_PARENT_RIGHT) //
                        .focusable(false);

                LayoutBuilder.add(b, holder.views.subtitle = new TextView(context)) //
                        .width(ViewGroup.LayoutParams.WRAP_CONTENT) //
                        .height(SyncUtils.rowHeight) //
                        .gravity(Gravity.CENTER_VERTICAL) //
                        .id(R.id.listview_item_line_two) //
                        .anchor(RelativeLayout.LEFT_OF, 2131492937) //
                        .singleLine();

                LayoutBuilder.add(b, holder.views.title = new TextView(context)) //
                        .width(ViewGroup.LayoutParams.FILL_PARENT) //
                        .height(SyncUtils.rowHeight) //
                        .gravity(Gravity.CENTER_VERTICAL) //
                        .anchor(RelativeLayout.LEFT_OF, R.id.listview_item_line_two) //
                        .anchor(RelativeLayout.RIGHT_OF, 2131493023) //
                        .singleLine();

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only button clicks reach onRowSelected, and bindItemView hides the
                        // button on every row.
                        if (view == holder.views.button) {
                            onRowSelected(holder);
                        }
                    }
                };
                CommonUtils.setOnClickListenerAll(listener, holder.views.button);

                return b.view();
            }

            @Override
            protected void bindItemView(View view, Object object, int position) {
                FileNode item = CommonUtils.castUnchecked(object);
                RowHolder h = CommonUtils.getTag(view);
                // Rows are recycled, so the node is replaced on every bind rather than only at
                // creation.
                h.node = item;
                LayoutBuilder.of(h.views.title) //
                        .text(item.name);
                h.views.subtitle.setText(item.details);
                // Only folders get the chevron, matching openNode, which opens folders and ignores
                // files.
                if (item.isFolder) {
                    CommonUtils.showAll(h.views.icon);
                    h.views.icon.setImageResource(R.drawable.ic_chevron_right);
                } else {
                    CommonUtils.makeInvisibleAll(h.views.icon);
                }
                CommonUtils.hideAll(h.views.button);
            }
        };

        LayoutBuilder b;

        // ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        // -- toolbar

        RelativeLayout root = new RelativeLayout(this);

        // The root fills the content area; the select button is pinned to its bottom and the body
        // is placed above it.
        b = LayoutBuilder.add(contentContainer, root) //
                .fill();

        // Returns the folder currently on top of the navigation stack to the caller.
        LayoutBuilder.add(b, views.button = new Button(this)) //
                .fillWidth() //
                .rule(RelativeLayout.ALIGN_PARENT_BOTTOM) //
                .id(2131492941) //
                .height(SyncUtils.buttonHeight) //
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseCurrentFolder();
                    }
                });
        // Keeps the folder name's own case; updateSpinner upper-cases only the "Select" word.
        views.button.setAllCaps(false);

        // ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        // -- body

        LinearLayout layout = new LinearLayout(this);

        // Anchoring the body above the button keeps the list from running underneath it.
        b = LayoutBuilder.add(b, layout) //
                .orientation(LinearLayout.VERTICAL) //
                .fill() //
                .anchor(RelativeLayout.ABOVE, 2131492941);

        LayoutBuilder.add(b, views.title = new TextView(this)) //
                .height(SyncUtils.rowHeight) //
                .width(ViewGroup.LayoutParams.FILL_PARENT) //
                .textColor(0xFF606060) //
                .padding(SyncUtils.spacing);

        LayoutBuilder.add(b, listView = new ListView(this)) //
                .fill() //
                .padding(SyncUtils.spacing) //
                .dividerHeight(0);
        listView.setAdapter(listAdapter);
        // Folder rows navigate deeper; file rows do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileNode item = CommonUtils.castUnchecked(listAdapter.getItem(position));
                openNode(item);
            }
        });

        // The starting path has a single segment, the adapter's root, which updateSpinner marks as
        // a hidden breadcrumb.
        RemotePath root2 = new RemotePath();
        root2.segments.add(provider.getRoot());
        // The stack is empty here, so root becomes its only entry, the one onCancelBack never
        // removes.
        navigateTo(root2, null);

        CommonUtils.hideAll(headerView, views.title);
    }

    private void readIntentExtras() {
        Intent extras = getIntent();
        launchParams.adapterId = extras.getIntExtra("AdapterId", -1);
        launchParams.accountId = extras.getIntExtra("AccountId", -1);
    }

    /**
     * ret is an out-parameter: OK stores the typed text in ret[0] and then runs the callback. If
     * building the dialog throws, the callback still runs, with ret[0] unchanged, before the
     * exception is rethrown. There is no cancel button, so dismissing the dialog another way never
     * runs the callback.
     */
    public static AlertDialog createNameDialog(Context c, final String[] ret, final Runnable runnable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(c);

            LinearLayout layout = new LinearLayout(c);
            LayoutBuilder.of(layout) //
                    .orientation(LinearLayout.VERTICAL) //
                    .padding(Dimens.dp(8));
            final EditText edt = (EditText) LayoutBuilder.add(layout, new EditText(c)) //
                    .fillRow() //
                    .hint(StringResources.identityString("Album name")) //
                    .view();

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ret[0] = CommonUtils.textOf(edt);
                    dialog.dismiss();
                    runnable.run();
                }
            });
            AlertDialog dialog = builder.create();
            // Zero spacing leaves the layout's 8dp padding as the only inset around the field.
            dialog.setView(layout, 0 /* left */, 0 /* top */, 0 /* right */, 0/* bottom */);
            dialog.show();
            edt.requestFocus();
            return dialog;
        } catch (RuntimeException e) {
            runnable.run();
            throw e;
        }
    }

    /**
     * Sorts on the calling thread, which may be the background loader, then applies the result on
     * the UI thread. Example: a folder "b" has the key "{1}b" and a file "a" has "{2}a", so the
     * folder comes first.
     */
    protected void showNodes(final List<FileNode> nodes, final NavEntry entry) {
        CommonUtils.sortList(nodes, new Comparator<FileNode>() {
            @Override
            public int compare(FileNode node1, FileNode node2) {
                int c = StringUtils.compare(node1.sortKey, node2.sortKey);
                return c;
            }
        });
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // the user may have navigated elsewhere while the nodes were loading
                RemotePath p1 = currentLocation();
                RemotePath p2 = entry.location;
                // Comparing path values rather than entry objects also drops results for an entry
                // that was popped and then re-pushed elsewhere.
                if (CommonUtils.notEqual(p1.getValue(), p2.getValue())) {
                    return;
                }
                FileManagerActivity.this.nodes = nodes;
                listAdapter.setItems(FileManagerActivity.this.nodes);
                // Restores the position saved for this entry, or the top after onCancelBack has
                // cleared it.
                scrollToPosition2(entry.scrollPosition, entry.scrollOffset);
            }
        });
    }

    private void onRowSelected(final RowHolder h) {
    }

    @Override
    public boolean onCancelBack(ActivityButton b) {
        // At the root this returns false and leaves the back action to the default handling.
        if (CommonUtils.sizeOf(entries) <= 1) {
            return false;
        }
        // The closed entry stays in entryCache, so its scroll is reset so that reopening it later
        // starts at the top.
        NavEntry closed = CommonUtils.removeLastOrNull(entries);
        {
            closed.scrollPosition = 0;
            closed.scrollOffset = 0;
            Track.me("Scrolling", "onCancelBack / closed / (%s, %s)", closed.location, closed.scrollPosition);
        }
        // The parent is popped as well so that pushEntry appends it fresh and rebuilds the spinner
        // and list; if it stayed on top, pushEntry would return early. Example: [root, A, B]
        // becomes [root], then pushEntry makes it [root, A].
        NavEntry entry = CommonUtils.removeLastOrNull(entries);
        {
            Track.me("Scrolling", "onCancelBack / parent / (%s, %s)", entry.location, entry.scrollPosition);
        }
        pushEntry(entry);
        return true;
    }

    private void openNode(FileNode node) {
        if (node.isFolder) {
            navigateTo(node.path, node.data);
            CommonUtils.jumpRippleToCurrentState(listView);
            return;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // -- navigation

    protected NavEntry currentEntry() {
        // The top of the stack; it is null only before the first navigation.
        return CommonUtils.lastOrNull(entries);
    }

    /**
     * Keyed by path value and never pruned, so a revisited path reuses its entry with its
     * children, title and scroll. Only the tag from the first visit is kept.
     */
    private Map<Object, NavEntry> entryCache = CommonUtils.newHashMap();

    private NavEntry getOrCreateEntry(RemotePath location, Object tag) {
        NavEntry e = entryCache.get(location.getValue());
        if (e == null) {
            entryCache.put(location.getValue(), e = createEntry(location, tag));
        }
        return e;
    }

    public NavEntry createEntry(RemotePath location, Object tag) {
        NavEntry e = new NavEntry();
        e.location = location;
        e.data = tag;
        return e;
    }

    /**
     * The navigation stack: index 0 is the root and the last element is the folder on screen.
     */
    List<NavEntry> entries = CommonUtils.newArrayList();

    final void navigateTo(RemotePath location, Object tag) {
        NavEntry e = getOrCreateEntry(location, tag);
        pushEntry(e);
    }

    /**
     * The order matters: the outgoing entry's scroll is saved first, then a same-path push stops,
     * then the stack is cut or extended. Example: with [root, A, B], pushing A finds index 1 and
     * keeps subList(0, 2), which is [root, A]; pushing C appends it.
     */
    private void pushEntry(NavEntry entry) {
        NavEntry prev = currentEntry();
        if (prev != null) {
            prev.scrollPosition = listView.getFirstVisiblePosition();
            Track.me("Scrolling", "navigateTo / currentEntry / (%s, %s)", prev.location, prev.scrollPosition);
        }

        NavEntry curEntry = CommonUtils.lastOrNull(entries);
        if (curEntry != null && CommonUtils.areEqual(curEntry.location.getValue(), entry.location.getValue())) {
            return;
        }

        int n = indexOfEntry(entries, entry);
        if (n != -1) {
            this.entries = entries.subList(0, n + 1);
        } else {
            entries.add(entry);
        }
        {
            // Stored children are shown at once, which is an empty list for a new entry, before
            // any load begins.
            updateSpinner();
            updateData2(entry);
        }
        // An empty title triggers a fetch from the provider; otherwise the stored children stay
        // and only the saved scroll is restored.
        if (CommonUtils.isEmptyString(entry.title)) {
            Track.me("Scrolling", "navigateTo / entry / (%s, %s) / refresh", entry.location, entry.scrollPosition);
            loadEntry(entry);
        } else {
            Track.me("Scrolling", "navigateTo / entry / (%s, %s) / without refresh", entry.location, entry.scrollPosition);
            scrollToPosition2(entry.scrollPosition, entry.scrollOffset);
        }
    }

    /**
     * Matches by path value, not identity, and returns the first match, or -1.
     */
    private int indexOfEntry(List<NavEntry> entries, NavEntry entry) {
        int i = 0;
        for (NavEntry e : entries) {
            if (CommonUtils.areEqual(e.location.getValue(), entry.location.getValue())) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    /**
     * Rebuilds the breadcrumbs from the whole stack; single-segment paths such as the root are
     * marked hidden.
     */
    protected void updateSpinner() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // ///////////////////////////////////////////////////////////////////////////////////////////////
                // -- spinner

                List<CloudSyncItem> items = CommonUtils.newArrayList();
                for (NavEntry ne : entries) {
                    CloudSyncItem item = new CloudSyncItem();
                    if (ne.location.isSingle()) {
                        item.hidden = true;
                    } else {
                        item.hidden = false;
                    }
                    item.tag = ne.data;
                    item.status = ne.location;
                    item.title = ne.location.getName();
                    items.add(item);
                }
                navAdapter.setItems(items);
                // Selecting the last item fires onItemSelected, which is harmless because that
                // path is already on top.
                views.spinner.setSelection(CommonUtils.sizeOf(items) - 1);

                // ///////////////////////////////////////////////////////////////////////////////////////////////
                // -- button

                String name = currentEntry().location.getName();
                // The label is the upper-cased "Select" text followed by the current folder's name
                // in quotes.
                views.button.setText(String.format("%s '%s'", CommonUtils.toUpperCase(StringResources.identityString("Select")), name));
            }
        });
    }

    /**
     * Reloads the current entry whatever its title, unlike pushEntry.
     */
    final void refresh() {
        loadEntry(currentEntry());
    }

    /**
     * The adapter's sync2 runs with the session under SyncUtils' retry, keyed by adapter and
     * account ids. Nodes are rebuilt from entry.children only if it succeeds, and the progress
     * indicator is cleared on both outcomes because the catch falls through.
     */
    private void loadEntry(final NavEntry entry) {
        setLoading(true);
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    SyncUtils.runWithRefreshRetry(new ThrowingAction() {
                        @Override
                        public void run() throws Exception {
                            provider.sync2(currentSession(), entry);
                        }
                    }, launchParams.adapterId, launchParams.accountId);
                    // If the user has moved on meanwhile, showNodes discards these nodes.
                    updateData2(entry);
                } catch (Exception e) {
                    handleError(e);
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                    }
                });
            }
        });
    }

    private void setLoading(boolean loading) {
        if (loading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * One node per child, in the provider's order; sorting happens later in showNodes.
     */
    private List<FileNode> buildNodes(RemotePath path, List<?> files) {
        List<FileNode> items = CommonUtils.newArrayList();

        for (Object file : files) {
            items.add(createNode(path, file));
        }

        return items;
    }

    /**
     * The node's path extends the parent by the segment from getInfo, and its details come from
     * getParentId. The sort key prefix puts folders before files.
     */
    public FileNode createNode(RemotePath parent, Object file) {
        FileNode fileNode = new FileNode();

        boolean isFolder = provider.isFolder(file);
        String name = provider.getName2(file);
        String message = provider.getParentId(file);
        RemotePath status = RemotePath.withSegment(parent, provider.getInfo(file));

        fileNode.data = file;
        fileNode.isFolder = isFolder;
        if (isFolder) {
            fileNode.sortKey = "{1}";
        } else {
            fileNode.sortKey = "{2}";
        }
        fileNode.sortKey += name;
        fileNode.name = name;
        fileNode.details = message;
        fileNode.path = status;
        return fileNode;
    }

    /**
     * Called from the UI thread by pushEntry and from the background thread by loadEntry; only
     * showNodes touches the views, through runOnUi.
     */
    public void updateData2(NavEntry entry) {
        List<FileNode> items = buildNodes(entry.location, entry.children);
        logDebug("updateData() / nodes.size() = %s", CommonUtils.sizeOf(items));
        showNodes(items, entry);
    }

    /**
     * Posted so the scroll runs after the adapter update that was queued on the UI thread earlier.
     */
    private void scrollToPosition2(final int position, final int offset) {
        Track.me("Scrolling", "scrollToPosition(%s)", position);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelectionFromTop(position, offset);
            }
        });
    }

    /**
     * Null only while the stack is empty.
     */
    final RemotePath currentLocation() {
        NavEntry e = currentEntry();
        return e == null ? null : e.location;
    }

    protected void chooseCurrentFolder() {
        // The serialized path goes back under the "Path" extra with RESULT_OK, and the activity
        // then closes.
        returnPath(RemotePath.serialize(currentLocation()));
    }

    private void returnPath(String path) {
        Intent result = new Intent();
        result.putExtra("Path", path);
        setResult(RESULT_OK, result);
        finish();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // -- sd card

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the returned document URI is shown and given persistable read and write
        // permission, so access lasts beyond this process.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            Uri uri = data.getData();

            ToastUtils.show(CommonUtils.toDisplayString(uri));
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // -- options menu

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared on every prepare so that the two items are not added again; ids 7
        // and 8 are matched in onOptionsItemSelected.
        menu.clear();
        SyncUtils.addMenuItem(menu, 7, StringResources.identityString("Refresh"), R.drawable.ic_action_refresh);
        SyncUtils.addMenuItem(menu, 8, StringResources.identityString("Create folder"), R.drawable.ic_action_new_folder);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == 7) {
            refresh();
        } else if (id == 8) {
            promptCreateFolder();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void promptCreateFolder() {
        // Single-element out-parameter that the input dialog fills before the callback runs.
        final String[] nameHolder = new String[1];
        String title = StringResources.identityString("Folder name");
        SyncUtils.showInputDialog(getContext(), nameHolder, title, "", new Runnable() {
            @Override
            public void run() {
                createFolder(nameHolder[0]);
            }
        });
    }

    private void createFolder(final String name) {
        showMessage(String.format(StringResources.identityString("Creating '%s'..."), name));
        // The token is looked up on the calling thread. The parent path, however, is read from
        // currentLocation when the background task runs.
        final Token s = currentSession();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    provider.createFolder(s, currentLocation().getValue(), name);
                    // On success the current entry is reloaded on the UI thread so that the new
                    // folder appears; on failure only a message is shown.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                } catch (Exception e) {
                    showMessage(BaseUtils.getErrorMessage((Throwable) e));
                }
            }
        });
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // -- dropbox & google drive

    static Dropbox dropbox = CloudProviders.dropbox;

    // the local adapter needs no session
    final Token currentSession() {
        // Other adapters look up the OAuth row for the account id on every call.
        return launchParams.adapterId == 1 ? null : SyncUtils.toOAuthToken(SyncUtils.findOAuthRowById(launchParams.accountId));
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // -- logging

    private void logDebug(String format, Object... args) {
        // Every message is logged under the "FileManager" channel with a fixed prefix.
        Track.me("FileManager", "    [ChooseDirectoryActivity] " + format, args);
    }

}
