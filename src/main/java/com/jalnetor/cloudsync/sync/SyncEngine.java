/*
 * Keeps local folders in step with Dropbox, Google Drive or Box, one configured folder pair at a
 * time, through a single lazily created engine. syncConfig picks the provider from the account's
 * oauthProviderId and pulls remote changes page by page from a stored cursor. It turns each remote
 * change into a SyncTask in the HandleRemoteChanges phase, saving the cursor after every page.
 * Unless the sync mode is 4, 5 or 6, syncByMode then compares the device tree with the stored
 * FileRow rows and queues HandleLocalChanges tasks. Each phase has its own BackgroundTask handler
 * that drains pending tasks of that phase and passes them on, with Completed removing them from
 * the shared pendingTasks list. FileRow rows hold the shared state: each links a local relative
 * path to a remote id, a parent, a hash and provider-specific version fields.
 */
package com.jalnetor.cloudsync.sync;

import android.os.RemoteException;
import android.system.ErrnoException;
import android.system.OsConstants;

import com.jalnetor.cloudsync.activity.FileComparison;
import com.jalnetor.cloudsync.activity.SyncTask;
import com.jalnetor.cloudsync.app.TrackTags;
import com.jalnetor.cloudsync.database.rows.ConfigRow;
import com.jalnetor.cloudsync.database.rows.FileRow;
import com.jalnetor.cloudsync.database.rows.OAuthRow;
import com.jalnetor.cloudsync.dropboxtest.ConflictPolicy;
import com.jalnetor.cloudsync.dropboxtest.FileFilters;
import com.jalnetor.cloudsync.dropboxtest.ItemType;
import com.jalnetor.cloudsync.dropboxtest.SyncPhase;
import com.jalnetor.cloudsync.dropboxtest.ThrowingAction;
import com.jalnetor.cloudsync.exceptions.ServerErrorException;
import com.jalnetor.cloudsync.exceptions.ServerErrorJsonException;
import com.jalnetor.cloudsync.exceptions.SimulatedException;
import com.jalnetor.cloudsync.flags.SyncFlags;
import com.jalnetor.cloudsync.helpers.DatabaseAccess;
import com.jalnetor.cloudsync.helpers.JsonUtils;
import com.jalnetor.cloudsync.helpers.SyncUtils;
import com.jalnetor.cloudsync.helpers.TokenAction;
import com.jalnetor.cloudsync.protocols.box.Box;
import com.jalnetor.cloudsync.protocols.box.Box.EventResource;
import com.jalnetor.cloudsync.protocols.box.Box.EventsStream;
import com.jalnetor.cloudsync.protocols.box.Box.ItemResource;
import com.jalnetor.cloudsync.protocols.box.BoxEventType;
import com.jalnetor.cloudsync.protocols.common.BaseModel;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.BaseMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.CreateFolderArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.DeletedMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.DownloadArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FileMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.FolderMetadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.GetMetadataArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.ListFolderContinueResult;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.Metadata;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.UploadArg;
import com.jalnetor.cloudsync.protocols.dropbox.Dropbox.list_folder_res;
import com.jalnetor.cloudsync.protocols.dropbox.DropboxEvent;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.ChangeResource;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.ChangesListResponse;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FileResource;
import com.jalnetor.cloudsync.protocols.googledrive.GoogleDrive.FilesListResponse;
import com.jalnetor.cloudsync.providers.CloudProvider;
import com.jalnetor.cloudsync.providers.CloudProviders;
import com.jalnetor.cloudsync.sync2.FileCheck;
import com.jalnetor.cloudsync.sync2.FileCopy;
import com.jalnetor.cloudsync.sync2.FileDelete;
import com.jalnetor.cloudsync.sync2.FileStatus;
import com.jalnetor.cloudsync.sync2.SyncProcessor;
import com.jalnetor.cloudsync.sync2.SyncSession;
import com.jalnetor.cloudsync.sync2.SyncState;
import com.jalnetor.data.query.ListIndex;
import com.jalnetor.commons.diagnostic.Track;
import com.jalnetor.commons.utils.CommonUtils;
import com.jalnetor.commons.utils.Comparators;
import com.jalnetor.commons.utils.FileUtils;
import com.jalnetor.pub.commons.utils.StringUtils;
import com.jalnetor.text.LazyValue;
import com.jalnetor.text.WeakObservable;
import com.elmelia.UnexpectedException;
import com.elmelia.cursor.CursorUtils;
import com.elmelia.db.Query;
import com.elmelia.db.QueryBuilder;
import com.elmelia.db.Transaction;
import com.elmelia.diff.Diff;
import com.elmelia.diff.KeyExtractor;
import com.elmelia.diff.MapDiff;
import com.elmelia.BiPredicate;
import com.elmelia.diff.ObjectComparator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import my.org.json.JSONArray;

import org.scribe.model.Token;

/**
 * Serves the sync, syncConfig and syncLocalChanges entry points of SyncProcessor; all other
 * members are helpers reached from those three.
 */
public class SyncEngine implements SyncProcessor {
    /**
     * Unit that increaseIndent and decreaseIndent use to grow or shrink the indent field.
     */
    private static final String INDENT = "  ";

    /**
     * Created on the first getInstance call, so code that only loads the class builds no engine
     * and touches no provider field.
     */
    private static LazyValue<SyncEngine> INSTANCE = new LazyValue<SyncEngine>() {
        @Override
        protected SyncEngine create() {
            return new SyncEngine();
        }
    };

    /**
     * The provider clients are copied from CloudProviders when the engine is built; methods in
     * this file use both these fields and CloudProviders directly.
     */
    private Dropbox dropbox = CloudProviders.dropbox;
    private GoogleDrive googleDrive = CloudProviders.googleDrive;
    private Box box = CloudProviders.box;

    /**
     * Current indent prefix, changed only through increaseIndent and decreaseIndent.
     */
    private String indent = "";

    /**
     * addTask sets this to false and completedHandler sets it to pendingTasks.isEmpty(), so a true
     * value means no task was left pending after the last completion pass.
     */
    WeakObservable<Boolean> taskAvailable = new WeakObservable<>();
    /**
     * Shared work queue of every phase; findPendingTask, addTask and completedHandler each lock on
     * this list before reading or changing it.
     */
    List<SyncTask> pendingTasks = CommonUtils.newArrayList();
    /**
     * Drains every HandleLocalChanges task; tasks with a remote file move on to HandleRemoteChanges,
     * others finish. A task that fails keeps its error and is not picked again.
     */
    private BackgroundTask localHandler = new BackgroundTask() {
        @Override
        public void doWork() throws Exception {
            SyncTask task;
            // Each loop reads the queue again, so tasks that scheduleTask adds or moves while this
            // handler runs are picked up in the same drain.
            while ((task = findPendingTask(SyncPhase.HandleLocalChanges)) != null) {
                try {
                    // The error is stored on the task before it is rethrown, which stops this
                    // drain; the task stays in pendingTasks but findPendingTask no longer returns
                    // it.
                    processLocalTask(task);
                } catch (Exception e) {
                    task.error = e;
                    throw e;
                }
                // A task with a remoteFile goes on to the remote handler; any other task goes
                // straight to Completed, where completedHandler removes it.
                scheduleTask(task, task.remoteFile != null ? SyncPhase.HandleRemoteChanges : SyncPhase.Completed);
            }
        }
    };
    /**
     * Drains HandleRemoteChanges tasks in queue order. A false result from processRemoteTask
     * leaves that task in its phase and ends the drain, although every branch in this file returns
     * true or throws.
     */
    private BackgroundTask remoteHandler = new BackgroundTask() {
        @Override
        public void doWork() throws Exception {
            SyncTask task;
            while ((task = findPendingTask(SyncPhase.HandleRemoteChanges)) != null) {
                boolean completed;
                try {
                    completed = processRemoteTask(task);
                } catch (Exception e) {
                    // As in localHandler, the stored error keeps findPendingTask from returning
                    // this task again.
                    task.error = e;
                    throw e;
                }
                if (completed) {
                    scheduleTask(task, SyncPhase.Completed);
                } else {
                    // Ends the drain without moving the task on.
                    return;
                }
            }
        }
    };
    /**
     * A task leaves the pending list when it reaches the Completed phase; taskAvailable turns true
     * once no task remains.
     */
    private BackgroundTask completedHandler = new BackgroundTask() {
        @Override
        public void doWork() {
            synchronized (pendingTasks) {
                List<Integer> remainedIds = CommonUtils.newArrayList();
                int completedCount = 0;
                // Iterates over a copy from CommonUtils.toList so that pendingTasks.remove does
                // not disturb the loop.
                for (SyncTask task : CommonUtils.toList(pendingTasks)) {
                    // A task that already has a result counts as finished even if its phase was
                    // never set to Completed.
                    if (task.phase == SyncPhase.Completed || task.result != null) {
                        completedCount++;
                        pendingTasks.remove(task);
                    } else {
                        remainedIds.add(task.id);
                    }
                }
                // Only the ids of the tasks still waiting are listed; the finished tasks are only
                // counted.
                logDev("onCompletion / completed %s of %s tasks / remains [%s]", completedCount, completedCount + remainedIds.size(), StringUtils.join(remainedIds, ", "));
                // Set while still holding the lock, so the flag matches the queue as this pass
                // left it.
                taskAvailable.setValue(pendingTasks.isEmpty());
            }
        }
    };

    /**
     * Every caller shares the one engine from INSTANCE, and with it the one pendingTasks queue and
     * the three handlers.
     */
    public static SyncEngine getInstance() {
        return INSTANCE.getValue();
    }

    private void log(String s, Object... objects) {
        // Both log helpers write to the "Screen" track; logDev only adds a "[dev]" marker ahead of
        // the format.
        Track.me("Screen", s, objects);
    }

    private void logDev(String s, Object... objects) {
        Track.me("Screen", "    [dev] " + s, objects);
    }

    protected void increaseIndent() {
        // Appends one INDENT unit to the current prefix.
        indent = CursorUtils.joinValues(indent, INDENT);
    }

    protected void decreaseIndent() {
        // Counterpart of increaseIndent for the same indent field.
        indent = CursorUtils.join(indent, INDENT);
    }

    /**
     * One whole session: the local changes first (their errors are only logged), then the full
     * sync.
     */
    @Override
    public void sync(SyncSession session, ConfigRow config, File localRoot) throws Exception {
        // The token comes from the config row here, while syncConfig fetches its own token for
        // each provider.
        try {
            syncLocalChanges(session, config, SyncUtils.getOAuthForConfigRow(config));
        } catch (Exception e) {
            // A failure in the local pass is only reported to Track, so the remote sync below
            // still runs.
            Track.it(e);
        }
        syncConfig(session, config, localRoot);
    }

    @Override
    public void syncConfig(final SyncSession session, final ConfigRow config, final File localRoot) throws Exception, IOException {
        // With sync turned off nothing is created, reset or fetched.
        if (!SyncFlags.isSyncEnabled()) {
            return;
        }
        // Copies the config's mode onto the session state before any task is made.
        session.state.syncMode = config.syncMode;
        // Creates the local root, and any missing parent folders, before local files are written
        // or listed.
        SyncUtils.createDirectories(localRoot);
        // Must come before any task is scheduled, since scheduleTask runs the handlers that this
        // call prepares.
        resetHandlers();
        OAuthRow o = getOAuthRow(config);
        int oauthProviderId = o.oauthProviderId;
        // Ids 7, 6 and 8 pick Dropbox, Google Drive and Box, matching getProviderById. Dropbox
        // gets its token straight from the config, while Drive and Box run inside
        // SyncUtils.runWithToken with the values 3 and 4 and the account id.
        if (oauthProviderId == 7) {
            syncDropbox(session, SyncUtils.getToken(config), config, config.path_lower, localRoot);
        } else if (oauthProviderId == 6) {
            SyncUtils.runWithToken(
                new TokenAction() {
                    @Override
                    public void run(Token token, int retry) throws Exception {
                        syncGoogleDrive(session, token, config, localRoot);
                    }
                },
                3,
                o.id
            );
        } else if (oauthProviderId == 8) {
            SyncUtils.runWithToken(
                new TokenAction() {
                    @Override
                    public void run(Token token, int retry) throws Exception {
                        // Box also receives the retry argument that runWithToken passes to the
                        // action.
                        syncBox(session, token, config, localRoot, retry);
                    }
                },
                4,
                o.id
            );
        } else {
            // Any other provider id stops the sync with an UnexpectedException.
            throw new UnexpectedException(oauthProviderId);
        }
    }

    private void resetHandlers() {
        localHandler.prepare();
        remoteHandler.prepare();
        completedHandler.prepare();
    }

    private void scheduleTask(SyncTask task, SyncPhase phase) throws Exception {
        logDev("[%s] schedule %s / %s (%s) | %s", task.id, task.localRelativePath, getTaskName(task), getTaskPath(task), phase);

        // The phase is set before the handler runs, because the handler finds its work through
        // findPendingTask with this phase.
        task.phase = phase;
        BackgroundTask handler = getHandler(phase);
        handler.run();
    }

    /**
     * Only the three phases that have handlers can be scheduled; any other phase throws
     * UnexpectedException.
     */
    private BackgroundTask getHandler(SyncPhase phase) {
        BackgroundTask handler;
        if (phase == SyncPhase.HandleLocalChanges) {
            handler = localHandler;
        } else if (phase == SyncPhase.HandleRemoteChanges) {
            handler = remoteHandler;
        } else if (phase == SyncPhase.Completed) {
            handler = completedHandler;
        } else {
            throw new UnexpectedException(phase);
        }
        return handler;
    }

    protected SyncTask findPendingTask(SyncPhase phase) {
        synchronized (pendingTasks) {
            // Returns the first task in queue order whose phase matches and whose error is null,
            // or null when none is left.
            return ListIndex.findFirst(pendingTasks, "phase", phase, "error", null);
        }
    }

    protected void addTask(SyncTask task) {
        synchronized (pendingTasks) {
            // Adding a task clears taskAvailable right away, so the flag never claims an empty
            // queue while this task waits.
            pendingTasks.add(task);
            taskAvailable.setValue(false);
        }
    }

    /**
     * Downloads one Dropbox file by the path that dropbox.getPath gives for its metadata, writing
     * it to dst.
     */
    public void downloadFile(Token session, FileMetadata file, File dst) throws Exception {
        DownloadArg arg = new DownloadArg();
        arg.path = dropbox.getPath(file);
        dropbox.downloadFile(session, arg, dst);
    }

    private OAuthRow getOAuthRowForTask(SyncTask task) {
        return getOAuthRow(task.config);
    }

    private OAuthRow getOAuthRow(ConfigRow config) {
        // Finds the OAuth row by the config's accountId, so all folder pairs of one account share
        // one provider id.
        return SyncUtils.getOAuthTable().findById(config.accountId);
    }

    /**
     * Gives a name only for Dropbox and Drive tasks. Box and local tasks return null, and so does
     * a Drive change without a file, which scheduleTask then logs.
     */
    private String getTaskName(SyncTask task) {
        String taskName = null;
        if (task.dropboxMetadata != null) {
            taskName = SyncUtils.getBaseMetadata(task.dropboxMetadata).name;
        } else if (task.driveChange != null) {
            FileResource file = task.driveChange.file;
            if (file != null) {
                taskName = file.name;
            }
        }
        return taskName;
    }

    private String getTaskPath(SyncTask task) {
        // Gives the Dropbox lower-case path or the Drive file id; other tasks give null, used only
        // for logging.
        return task.dropboxMetadata != null ? SyncUtils.getBaseMetadata(task.dropboxMetadata).path_lower : task.driveChange != null ? task.driveChange.fileId : null;
    }

    /**
     * Returns null when the item or its parent is null, so a Box item with no parent reads like a
     * parentless change.
     */
    private String getParentId(ItemResource item) {
        String parentId = null;
        if (item != null) {
            ItemResource parent = item.parent;
            if (parent != null) {
                parentId = parent.id;
            }
        }
        return parentId;
    }

    /**
     * Reads the parent id that resolveDriveParents stored on the file; a null file gives null,
     * which processDriveTwoWay treats as a deletion.
     */
    public String getComputedParentId(FileResource item) {
        return item == null ? null : item.computedParentId;
    }

    private void processLocalTask(SyncTask task) throws Exception {
        Token session = task.token;
        ConfigRow config = task.config;

        logDev("[%s] onLocalTask()", task.id);

        // The local file and its database row are both found by the task's relative path; the row
        // is null for a file seen for the first time.
        File file = CommonUtils.newFile(config.localPath, task.localRelativePath);
        FileRow fileRecord = SyncUtils.findFileRowByPath(config, task.localRelativePath);

        int syncMode = config.syncMode;
        // Modes 0 through 3 make the same syncLocalEntry call; a task in any other mode does
        // nothing here and still moves on in localHandler.
        if (syncMode == 0) {
            syncLocalEntry(getProviderForTask(task), task, session, config, fileRecord, file);
        } else if (syncMode == 1 || syncMode == 2 || syncMode == 3) {
            syncLocalEntry(getProviderForTask(task), task, session, config, fileRecord, file);
        }
    }

    /**
     * Reduces a local path and its stored row to one FileComparison flag set. For example, an
     * existing file whose provider hash differs from row.hash sets changedFile. A missing path
     * with a directory row sets removedDirectory. A directory whose row is also a directory sets
     * nothing, and so does a missing path with no row.
     */
    public FileComparison compareFileState(ConfigRow config, File localFile, FileRow fileRecord) throws Exception {
        boolean fileExists = false;
        boolean isDirectory = localFile.isDirectory();
        boolean isFile = localFile.isFile();
        // If both checks report true, the entry is treated as a file.
        if (isFile && isDirectory) {
            isDirectory = false;
        }
        boolean localExists = localFile.exists();
        if (!localExists) {
            // A missing path is neither a file nor a directory, so only the removed flags can be
            // set below.
            isDirectory = false;
        } else {
            fileExists = isFile;
        }
        FileComparison c = new FileComparison();
        if (localExists) {
            if (fileRecord == null) {
                // new file/directory (not in database)
                if (isDirectory) {
                    c.newDirectory = true;
                } else {
                    c.newFile = true;
                }
            } else if (!isDirectory || !fileRecord.isDirectory()) {
                if (fileExists && fileRecord.isFile()) {
                    // compare local file hash with the stored one
                    if (CommonUtils.notEqual(computeFileHash(config, localFile), fileRecord.hash)) {
                        c.changedFile = true;
                    }
                } else if (isDirectory) {
                    // local directory, database row is not a directory
                    c.localDirectoryConflict = true;
                } else {
                    // local file, database row is not a file
                    c.localFileConflict = true;
                }
            }
        } else if (fileRecord != null) {
            // local file/directory does not exist
            if (fileRecord.isDirectory()) {
                c.removedDirectory = true;
            } else {
                c.removedFile = true;
            }
        }
        return c;
    }

    /**
     * Deletes only the database row and leaves the device file and the remote item in place; a
     * null row does nothing.
     */
    public void dropFileRow(Token session, FileRow fileRecord, File file, ConfigRow config) throws Exception {
        if (fileRecord != null) {
            DatabaseAccess.delete(fileRecord);
        }
    }

    /**
     * Does the same as dropFileRow: a null row is ignored and a present row is deleted.
     */
    public void dropFileRowQuietly(Token session, FileRow fileRecord, File file, ConfigRow config) throws Exception {
        if (fileRecord != null) {
            DatabaseAccess.delete(fileRecord);
        }
    }

    /**
     * Uploads one device entry to the config's provider, then updates the rows as the sync mode
     * requires. Dropbox works by path. Drive and Box work by parent id, so the parent row must
     * exist and must not be left relocated.
     */
    private void syncLocalFile(SyncTask task, Token session, String relativePath, File localFile, ConfigRow config, FileRow fileRecord) throws Exception {
        OAuthRow r = getOAuthRowForTask(task);
        FileRow parentRecord = null;
        BaseModel model;
        if (r.oauthProviderId == 7) {
            if (localFile.isDirectory()) {
                CreateFolderArg arg = new CreateFolderArg();
                arg.path = relativePath;
                try {
                    // A Dropbox folder is created at the task's path; errors other than the
                    // conflicts handled below are rethrown.
                    model = dropbox.createFolder(session, arg);
                } catch (ServerErrorJsonException e) {
                    // "error": {"path": {".tag": "conflict", "conflict": {".tag": "file"}}}}
                    String errorText = (String) JsonUtils.getNested(e.json, "error", "path", ".tag");
                    if (!CommonUtils.areEqual(errorText, "conflict")) {
                        throw e;
                    }
                    // A file in the way, at the path or at an ancestor, is removed by
                    // cleanRemoteParents, and creation is tried once more; a second failure
                    // propagates.
                    String conflict = (String) JsonUtils.getNested(e.json, "error", "path", "conflict", ".tag");
                    if (CommonUtils.areEqual(conflict, "file") || CommonUtils.areEqual(conflict, "file_ancestor")) {
                        cleanRemoteParents(config, session, relativePath);
                        model = dropbox.createFolder(session, arg);
                    } else if (CommonUtils.areEqual(conflict, "folder")) {
                        // folder already exists
                        GetMetadataArg metadataArg = new GetMetadataArg();
                        metadataArg.path = relativePath;
                        // The existing folder's metadata becomes the model, so the row saved below
                        // points at that folder.
                        Object metadata = SyncUtils.parseMetadata(dropbox.getFileInfo(session, metadataArg));
                        if (metadata instanceof FolderMetadata) {
                            model = (FolderMetadata) metadata;
                        } else {
                            throw new UnexpectedException(metadata);
                        }
                    } else {
                        throw e;
                    }
                }
            } else {
                UploadArg m = new UploadArg();
                m.path = relativePath;
                // Overwrite mode without autorename replaces a remote file at the same path
                // instead of creating a renamed copy.
                m.mode = "overwrite";
                m.autorename = false;

                FileMetadata e;
                try {
                    model = e = dropbox.uploadFile(session, m, localFile);
                } catch (ServerErrorJsonException e1) {
                    // Only a file_ancestor conflict is handled: the blocking ancestor file is
                    // removed and the upload runs once more.
                    String s = (String) JsonUtils.getNested(e1.json, "error", "reason", "conflict", ".tag");
                    if (!CommonUtils.areEqual(s, "file_ancestor")) {
                        throw e1;
                    }
                    cleanRemoteParents(config, session, relativePath);
                    model = e = dropbox.uploadFile(session, m, localFile);
                }
                // The uploaded file must land exactly at the requested path; any other path_lower
                // from the server raises UnexpectedException.
                if (CommonUtils.notEqual(e.path_lower, relativePath)) {
                    throw new UnexpectedException(SyncUtils.formatExpected(e.path_lower, relativePath));
                }
            }
        } else if (r.oauthProviderId == 6) {
            // validate runs before any flag is read, so a flag set this method cannot handle fails
            // before any upload.
            FileComparison c = compareFileState(config, localFile, fileRecord);
            c.validate();
            if (c.newDirectory || c.newFile) {
                File parentDirectory = localFile.getParentFile();
                parentRecord = SyncUtils.findFileRowByPath(config, SyncUtils.getRelativeFilePath(config.localPath, parentDirectory));
                if (parentRecord == null) {
                    throw new UnexpectedException(String.format("Parent row not found. (%s, %s)", config.localPath, localFile.getPath()));
                }
                // The parent folder is recreated first if an earlier remote deletion left its row
                // relocated, so the child gets a live parent id.
                relocateRemote(session, config, parentRecord);
                if (parentRecord.relocated) {
                    throw new UnexpectedException();
                }
                String parentId = parentRecord.remoteId;
                String fileName = localFile.getName();
                if (c.newDirectory) {
                    // A new directory reuses a same-named Drive folder if one exists and creates
                    // it only when none does.
                    model = getDriveFolder(session, parentId, fileName);
                } else if (c.newFile) {
                    model = uploadDriveFile(session, parentId, fileName, localFile);
                } else {
                    throw new UnexpectedException();
                }
            } else if (c.changedFile) {
                // A changed file whose row is relocated no longer has a remote file to update, so
                // it is uploaded as a new file under the parent.
                if (fileRecord.relocated) {
                    parentRecord = SyncUtils.findFileRowByPath(config, SyncUtils.getParentRelativePath(fileRecord));
                    relocateRemote(session, config, parentRecord);
                    if (parentRecord.relocated) {
                        throw new UnexpectedException();
                    }
                    String fileName = localFile.getName();
                    model = uploadDriveFile(session, parentRecord.remoteId, fileName, localFile);
                } else {
                    // The Drive file's content is replaced in place; the parent row is relocated
                    // afterwards, which does not change the remoteId used here.
                    model = CloudProviders.googleDrive.updateFileContent(session, localFile, fileRecord.remoteId);
                    parentRecord = SyncUtils.findFileRowByPath(config, SyncUtils.getParentRelativePath(fileRecord));
                    relocateRemote(session, config, parentRecord);
                }
            } else {
                throw new UnexpectedException(SyncUtils.toStringOf(c));
            }
        } else if (r.oauthProviderId == 8) {
            FileComparison c = compareFileState(config, localFile, fileRecord);
            c.validate();
            if (c.newDirectory || c.newFile) {
                File parentDirectory = localFile.getParentFile();
                parentRecord = SyncUtils.findFileRowByPath(config, SyncUtils.getRelativeFilePath(config.localPath, parentDirectory));
                if (parentRecord == null) {
                    throw new UnexpectedException(String.format("Parent row not found. (%s, %s)", config.localPath, localFile.getPath()));
                }
                // Box uses the Overwrite policy here, so a same-named item blocking a relocated
                // parent folder is deleted and the folder made again.
                relocateRemoteOverwrite(session, config, parentRecord, ConflictPolicy.Overwrite);
                if (parentRecord.relocated) {
                    throw new UnexpectedException();
                }
                String parentId = parentRecord.remoteId;
                String fileName = localFile.getName();
                if (c.newDirectory) {
                    model = getBoxItem(session, parentId, fileName, ConflictPolicy.Overwrite);
                } else if (c.newFile) {
                    try {
                        model = box.uploadFile(session, localFile, parentId, fileName);
                    } catch (ServerErrorException e) {
                        // A 409 means the name is already taken in the folder; the item by that
                        // name is deleted and the upload tried once more. Any other status is
                        // rethrown.
                        if (e.statusCode != 409) {
                            throw e;
                        } else {
                            ItemResource item = box.findByName(session, parentId, fileName);
                            if (item != null) {
                                box.deleteItem(session, item);
                            }
                            model = box.uploadFile(session, localFile, parentId, fileName);
                        }
                    }
                } else {
                    throw new UnexpectedException();
                }
            } else if (c.changedFile) {
                if (fileRecord.relocated) {
                    parentRecord = SyncUtils.findFileRowByPath(config, SyncUtils.getParentRelativePath(fileRecord));
                    relocateRemoteOverwrite(session, config, parentRecord, ConflictPolicy.Overwrite);
                    if (parentRecord.relocated) {
                        throw new UnexpectedException();
                    }
                    String fileName = localFile.getName();
                    model = box.uploadFile(session, localFile, parentRecord.remoteId, fileName);
                } else {
                    parentRecord = SyncUtils.findFileRowByPath(config, SyncUtils.getParentRelativePath(fileRecord));
                    // When the parent folder was relocated, the old file id is no longer in a live
                    // folder, so a fresh upload replaces the version update.
                    if (parentRecord.relocated) {
                        relocateRemoteOverwrite(session, config, parentRecord, ConflictPolicy.Overwrite);
                        if (parentRecord.relocated) {
                            throw new UnexpectedException();
                        }
                        String fileName = localFile.getName();
                        model = box.uploadFile(session, localFile, parentRecord.remoteId, fileName);
                    } else {
                        // Otherwise a new version is uploaded against the stored id and etag.
                        model = box.uploadFileVersion(session, localFile, fileRecord.remoteId, fileRecord.etag);
                    }
                }
            } else {
                throw new UnexpectedException(SyncUtils.toStringOf(c));
            }
        } else {
            throw new UnexpectedException(r.oauthProviderId);
        }
        // Counted once for every branch that gets here without throwing.
        task.session.state.onUploaded();
        // Modes 1 and 3 store the new remote state in a row. Mode 2 removes the device copy and
        // its row after the upload. Any other mode saves nothing here.
        int syncMode = config.syncMode;
        if (syncMode == 1) {
            saveRemoteRow(model, localFile, config, parentRecord);
        } else if (syncMode == 3) {
            saveRemoteRow(model, localFile, config, parentRecord);
        } else if (syncMode == 2) {
            if (localFile.exists()) {
                SyncUtils.deleteDocumentOrDir(localFile);
            }
            if (fileRecord != null) {
                DatabaseAccess.delete(fileRecord);
            }
        }
    }

    /**
     * Applies one device change to the remote side through the provider-neutral helpers, then
     * saves or deletes the row. It handles removals, new entries and changed files, and in mode 2
     * it clears the device copy after an upload.
     */
    private void syncLocalEntry(Object provider, SyncTask task, Token session, ConfigRow config, FileRow fileRecord, File localFile) throws Exception {
        SyncSession state = task.session;

        String localName = localFile.getName();

        FileComparison c = compareFileState(config, localFile, fileRecord);
        c.validate();
        // For a removal the row is always deleted at the end. The remote item is removed only when
        // no removed ancestor folder already covers it and the mode is neither 1 nor 2.
        if (c.removedFile || c.removedDirectory) {
            List<String> removedFiles = state.removedDirectories;
            // check sub-entry
            boolean subEntry = false;
            for (String removed : removedFiles) {
                // The slash keeps siblings apart: with "docs" removed, "docs/a.txt" counts as a
                // sub-entry but "docs2/a.txt" does not.
                if (fileRecord.localRelativePath.startsWith(removed + "/")) {
                    subEntry = true;
                }
            }
            if (!subEntry) {
                if (config.syncMode != 1 && config.syncMode != 2) {
                    applyLocalRemoval(provider, task, session, fileRecord, localFile);
                }
                // Recorded on the session so later tasks for paths inside this folder skip their
                // own remote deletes.
                if (c.removedDirectory) {
                    // local directory removed
                    removedFiles.add(fileRecord.localRelativePath);
                }
            }
            DatabaseAccess.delete(fileRecord);
        }
        if (c.newDirectory || c.newFile) {
            File parentDirectory = localFile.getParentFile();
            String parentRelativePath = SyncUtils.getRelativeFilePath(config.localPath, parentDirectory);
            FileRow parentRecord = SyncUtils.findFileRowByPath(config, parentRelativePath);
            // The parent folder's row must already be saved, so the task for a new parent must
            // have run before the tasks for its contents.
            if (parentRecord == null) {
                throw new UnexpectedException(String.format("Parent row not found. (%s, %s)", config.localPath, localFile.getPath()));
            }
            relocateRemoteFor(provider, session, config, parentRecord);
            // A parent that is still relocated after relocateRemoteFor has no usable remote id.
            if (parentRecord.relocated) {
                throw new UnexpectedException();
            }
            String parentId = parentRecord.remoteId;
            Object model;
            if (c.newDirectory) {
                model = createRemoteFolder(provider, session, parentId, localName, parentRecord);
            } else if (c.newFile) {
                // Stores the start time, end time and any error of this upload on the session,
                // even when the upload throws.
                FileDelete bucket = new FileDelete(state);
                bucket.startTime = SyncUtils.now();
                bucket.file = localFile;
                try {
                    model = uploadNewFileAny(provider, session, parentId, localName, localFile, parentRecord);
                    state.state.onUploaded();
                } catch (Exception e) {
                    bucket.error = e;
                    throw e;
                } finally {
                    bucket.endTime = SyncUtils.now();
                }
            } else {
                throw new UnexpectedException();
            }
            // Reassigned so that the mode-2 cleanup below deletes the row that was just saved
            // instead of the null row given to the method.
            fileRecord = saveRemoteRow(model, localFile, config, parentRecord);
        } else if (c.changedFile) {
            Object model;
            if (fileRecord.relocated) {
                // Relocated rows are only produced for Google Drive and Box; any other provider
                // here is an error.
                if (!(provider instanceof GoogleDrive) && !(provider instanceof Box)) {
                    throw new UnexpectedException();
                }
                FileRow parentRecord = SyncUtils.findFileRowByPath(config, SyncUtils.getParentRelativePath(fileRecord));
                relocateRemoteFor(provider, session, config, parentRecord);
                if (parentRecord.relocated) {
                    throw new UnexpectedException();
                }
                if (provider instanceof Box) {
                    model = box.uploadFile(session, localFile, parentRecord.remoteId, localName);
                } else {
                    model = uploadDriveFile(session, parentRecord.remoteId, localName, localFile);
                }
                // The flag is cleared on this row object; the save at the end of this branch
                // writes it.
                fileRecord.relocated = false;
            } else {
                FileDelete bucket = new FileDelete(state);
                bucket.startTime = SyncUtils.now();
                bucket.file = localFile;
                try {
                    // Replaces the content of the item named in the row: a Box version upload with
                    // the etag, a Drive content update, or a Dropbox overwrite at path_lower.
                    model = uploadRemoteFile(provider, session, fileRecord, localFile);
                    state.state.onUploaded();
                } catch (Exception e) {
                    bucket.error = e;
                    throw e;
                } finally {
                    bucket.endTime = SyncUtils.now();
                }
            }
            // The row takes its ids, hash and timestamp from the upload result before it is saved,
            // so the next local scan sees the file as unchanged.
            copyMetadata(model, fileRecord, localFile, config);
            fileRecord.save();
        }
        // In mode 2 an uploaded file leaves the device. For example, a new "a.txt" is uploaded,
        // its row saved, then the file and that row are both deleted.
        if (config.syncMode == 2 && (c.newFile || c.changedFile)) {
            SyncUtils.deleteDocumentOrDir(localFile);
            DatabaseAccess.delete(fileRecord);
        }
    }

    /**
     * Deletes the row's remote item and counts one deletion on the session state. A FileStatus
     * bucket records the timing and any error, which is rethrown.
     */
    public void applyLocalRemoval(Object provider, SyncTask task, Token session, FileRow fileRow, File localFile) throws Exception {
        SyncState state = task.session.state;
        FileStatus bucket = new FileStatus(task.session);
        bucket.startTime = SyncUtils.now();
        bucket.file = localFile;
        try {
            removeRemoteItem(provider, session, fileRow);
            state.onDeleted();
        } catch (Exception e) {
            bucket.error = e;
            throw e;
        } finally {
            bucket.endTime = SyncUtils.now();
        }
    }

    private String computeFileHash(ConfigRow config, File localFile) throws Exception {
        // The provider is found from the config's account each time, so the hash kind always
        // matches what the rows for this config store.
        int oauthProviderId = SyncUtils.getOAuthRowByAccount(config.accountId).oauthProviderId;
        String localHash;
        if (oauthProviderId == 7) {
            localHash = CloudProviders.dropbox.computeHash(localFile);
        } else if (oauthProviderId == 6) {
            localHash = CloudProviders.googleDrive.computeHash(localFile);
        } else if (oauthProviderId == 8) {
            localHash = CloudProviders.box.computeHash(localFile);
        } else {
            throw new UnexpectedException(oauthProviderId);
        }
        return localHash;
    }

    /**
     * Clears a Dropbox file that blocks a folder path. The path is made relative to
     * config.remoteId, the nearest file along it is found, and that file is deleted. A not-found
     * style error on delete is ignored.
     */
    private void cleanRemoteParents(ConfigRow config, Token session, String remotePath) throws Exception {
        // Dropbox - remove a file that is an ancestor of the path
        String relativePath = SyncUtils.getRelativePath(config.remoteId, remotePath);
        String expected = findExistingAncestor(config, session, relativePath);
        if (CommonUtils.isNotEmptyString(expected)) {
            String path = dropbox.combinePath(new String[] { config.remoteId, expected });
            try {
                dropbox.delete(session, path);
            } catch (ServerErrorJsonException e) {
                if (!SyncUtils.isExpectedError(e)) {
                    throw e;
                }
            }
        }
    }

    /**
     * Walks from the full relative path up to the top and returns the first entry that Dropbox
     * reports as a file. For "a/b/c" it checks "a/b/c", then "a/b", then "a". It returns null if
     * none is a file, and expected lookup errors count as "not there".
     */
    private String findExistingAncestor(ConfigRow config, Token session, String relativePath) throws Exception {
        String path = relativePath;
        String remoteId = config.remoteId;

        while (!CommonUtils.isEmptyString(path)) {
            try {
                GetMetadataArg arg = new GetMetadataArg();
                arg.path = dropbox.combinePath(new String[] { remoteId, path });
                String kind = (String) JsonUtils.getNested(dropbox.getFileInfo(session, arg), new String[] { ".tag" });
                if (CommonUtils.areEqual(kind, "file")) {
                    return path;
                }
            } catch (ServerErrorJsonException e) {
                if (!SyncUtils.isExpectedError(e)) {
                    throw e;
                }
            }

            path = SyncUtils.parentOfPath(path);
        }

        return null;
    }

    /**
     * Rebuilds a Google Drive folder for a row that a remote deletion marked relocated. Relocated
     * parents are handled first by recursion, so every level gets a live parent id. The folder is
     * then found or created by name.
     */
    private void relocateRemote(Token session, ConfigRow config, FileRow fileRow) throws Exception {
        if (!fileRow.relocated) {
            return;
        }
        FileRow parentRecord = SyncUtils.findFileRowByPath(config, SyncUtils.getParentRelativePath(fileRow));
        if (parentRecord.relocated) {
            // The config root row has an empty relative path and cannot be rebuilt this way, so
            // finding it relocated ends the recursion with an exception.
            if (CommonUtils.isEmptyString(parentRecord.localRelativePath)) {
                throw new UnexpectedException();
            }
            relocateRemote(session, config, parentRecord);
        }
        // The row takes the id of the reused or newly made folder and is saved no longer
        // relocated.
        fileRow.remoteId = getDriveFolder(session, parentRecord.remoteId, fileRow.remoteName).id;
        fileRow.relocated = false;
        fileRow.save();
    }

    /**
     * The Box form of relocateRemote. The policy is passed down every level, so with Fail a name
     * clash at any level rethrows the 409 from getBoxItem.
     */
    private void relocateRemoteOverwrite(Token session, ConfigRow config, FileRow fileRow, ConflictPolicy policy) throws Exception {
        if (!fileRow.relocated) {
            return;
        }
        FileRow parentRecord = SyncUtils.findFileRowByPath(config, SyncUtils.getParentRelativePath(fileRow));
        if (parentRecord.relocated) {
            if (CommonUtils.isEmptyString(parentRecord.localRelativePath)) {
                throw new UnexpectedException();
            }
            relocateRemoteOverwrite(session, config, parentRecord, policy);
        }
        fileRow.remoteId = getBoxItem(session, parentRecord.remoteId, fileRow.remoteName, policy).id;
        fileRow.relocated = false;
        fileRow.save();
    }

    /**
     * Returns one Drive folder of the given name under parentId. None means one is created, one
     * means it is reused, and with several the first is kept and the rest are deleted. For three
     * matches, the first stays and two are deleted.
     */
    private FileResource getDriveFolder(Token session, String parentId, String name) throws Exception {
        FileResource file;
        List<FileResource> files = findDriveFiles(session, parentId, name);
        int c = CommonUtils.sizeOf(files);
        if (c == 0) {
            file = CloudProviders.googleDrive.createFolder(session, parentId, name);
        } else if (c == 1) {
            file = CommonUtils.firstOrNull(files);
        } else {
            file = CommonUtils.removeFirstOrNull(files);
            deleteDriveFiles(session, files);
        }
        return file;
    }

    /**
     * Keeps only the folders among the same-named entries under the parent; files with that name
     * are ignored.
     */
    private List<FileResource> findDriveFiles(Token session, String parentId, String name) throws Exception {
        FilesListResponse response = CloudProviders.googleDrive.findByName(session, parentId, name);
        List<FileResource> files = CommonUtils.newArrayList();
        for (FileResource file : response.files) {
            if (CloudProviders.googleDrive.isFolder(file)) {
                files.add(file);
            }
        }
        return files;
    }

    private void deleteDriveFiles(Token session, List<FileResource> files) throws Exception {
        for (FileResource file : files) {
            CloudProviders.googleDrive.deleteFile(session, file.id);
        }
    }

    /**
     * Both branches create a new Drive file. When same-named files exist they are deleted first,
     * so the parent ends with a single file of that name.
     */
    private FileResource uploadDriveFile(Token session, String parentId, String name, File file) throws Exception {
        FileResource remote;
        List<FileResource> files = findDriveFilesByName(session, parentId, name);
        if (CommonUtils.sizeOf(files) == 0) {
            remote = CloudProviders.googleDrive.createFile(session, file, parentId, name);
        } else {
            deleteDriveFiles(session, files);
            remote = CloudProviders.googleDrive.createFile(session, file, parentId, name);
        }
        return remote;
    }

    /**
     * Like findDriveFiles, but keeps the entries that googleDrive.isFile accepts instead of
     * folders.
     */
    private List<FileResource> findDriveFilesByName(Token session, String parentId, String name) throws Exception {
        FilesListResponse response = CloudProviders.googleDrive.findByName(session, parentId, name);
        List<FileResource> files = CommonUtils.newArrayList();
        for (FileResource file : response.files) {
            if (CloudProviders.googleDrive.isFile(file)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Creates a Box folder. On a 409 with the Overwrite policy, the same-named item is deleted and
     * creation tried once more. A 409 under any other policy, and any other status, is rethrown.
     */
    public ItemResource getBoxItem(Token session, String parentId, String name, ConflictPolicy policy) throws Exception {
        ItemResource item;
        try {
            item = box.createFolder(session, parentId, name);
        } catch (ServerErrorException e) {
            if (e.statusCode != 409) {
                throw e;
            }

            if (policy != ConflictPolicy.Overwrite) {
                throw e;
            }

            ItemResource m = box.findByName(session, parentId, name);
            if (m != null) {
                box.deleteItem(session, m);
            }

            item = box.createFolder(session, parentId, name);
        }
        return item;
    }

    /**
     * Turns any provider's result into a saved row under parentRow. A DropboxEvent is unwrapped to
     * its file or folder metadata, and any other type throws.
     */
    private FileRow saveRemoteRow(Object model, File localFile, ConfigRow config, FileRow parentRow) throws Exception {
        FileRow fileRow;
        if (model instanceof FileResource) {
            fileRow = saveDriveRow((FileResource) model, localFile, config, parentRow);
        } else if (model instanceof ItemResource) {
            fileRow = saveBoxRow((ItemResource) model, localFile, config, parentRow);
        } else if (model instanceof FileMetadata) {
            fileRow = saveFileRow((FileMetadata) model, localFile, config, parentRow);
        } else if (model instanceof FolderMetadata) {
            fileRow = saveFolderRow((FolderMetadata) model, localFile, config, parentRow);
        } else if (model instanceof DropboxEvent) {
            Metadata metadata = ((DropboxEvent) model).metadata;
            if (metadata.file != null) {
                fileRow = saveFileRow(metadata.file, localFile, config, parentRow);
            } else if (metadata.folder != null) {
                fileRow = saveFolderRow(metadata.folder, localFile, config, parentRow);
            } else {
                throw new UnexpectedException();
            }
        } else {
            throw new UnexpectedException(model);
        }
        return fileRow;
    }

    /**
     * Reuses the row that already has this remote id in the config, or returns a new unsaved row
     * carrying only the id.
     */
    public FileRow getOrCreateRow(ConfigRow config, String remoteId) {
        FileRow fileRow;
        fileRow = SyncUtils.findFileRowByRemoteId(config, remoteId);
        if (fileRow == null) {
            fileRow = new FileRow();
            fileRow.remoteId = remoteId;
        }

        return fileRow;
    }

    public FileRow saveFolderRow(FolderMetadata m, File file, ConfigRow config, FileRow parentRow) {
        FileRow fileRow;
        fileRow = getOrCreateRow(config, m.id);
        copyDropboxFolderMetadata(m, fileRow, file, config);
        // The parent id and parent row id come from the row the caller passes, not from the
        // Dropbox metadata.
        fileRow.remoteParentId = parentRow.remoteId;
        fileRow.parentRowId = parentRow.id;
        fileRow.save();
        Track.me("Technical", "%s", SyncUtils.fileRowToString(fileRow));
        return fileRow;
    }

    public FileRow saveFileRow(FileMetadata m, File file, ConfigRow config, FileRow parentRow) {
        FileRow fileRow;
        fileRow = getOrCreateRow(config, m.id);
        copyDropboxFileMetadata(m, fileRow, file, config);
        fileRow.remoteParentId = parentRow.remoteId;
        fileRow.parentRowId = parentRow.id;
        fileRow.save();
        Track.me("Technical", "save(%s)", SyncUtils.fileRowToString(fileRow));
        return fileRow;
    }

    public FileRow saveDriveRow(FileResource remote, File file, ConfigRow config, FileRow parentRow) {
        String remoteId = remote.id;
        // Drive and Box rows are looked up by parent row and remote id, since one remote id can
        // have a row under each tracked parent; Dropbox rows are looked up by remote id alone.
        FileRow fileRow = SyncUtils.findFileRowByParent(config, parentRow.id, remoteId);
        if (fileRow == null) {
            fileRow = new FileRow();
        }
        copyDriveMetadata(remote, fileRow, file, config);
        fileRow.remoteParentId = parentRow.remoteId;
        fileRow.parentRowId = parentRow.id;
        fileRow.save();
        Track.me("Technical", "save(%s)", SyncUtils.fileRowToString(fileRow));
        return fileRow;
    }

    public FileRow saveBoxRow(ItemResource remote, File file, ConfigRow config, FileRow parentRow) throws Exception {
        String remoteId = remote.id;
        FileRow fileRow = SyncUtils.findFileRowByParent(config, parentRow.id, remoteId);
        if (fileRow == null) {
            fileRow = new FileRow();
        }
        copyBoxMetadata(remote, fileRow, file, config);
        // Unlike saveDriveRow, remoteParentId is not set here; copyBoxMetadata already took it
        // from item.parent.
        fileRow.parentRowId = parentRow.id;
        fileRow.save();
        Track.me("TechnicalC", "save(%s)", SyncUtils.fileRowToString(fileRow));
        return fileRow;
    }

    /**
     * Copies metadata into an existing row without saving it. Only the four model types the upload
     * helpers return are handled, and a DropboxEvent or anything else throws.
     */
    private void copyMetadata(Object model, FileRow fileRow, File file, ConfigRow config) throws Exception {
        if (model instanceof FileResource) {
            copyDriveMetadata((FileResource) model, fileRow, file, config);
        } else if (model instanceof ItemResource) {
            copyBoxMetadata((ItemResource) model, fileRow, file, config);
        } else if (model instanceof FileMetadata) {
            copyDropboxFileMetadata((FileMetadata) model, fileRow, file, config);
        } else if (model instanceof FolderMetadata) {
            copyDropboxFolderMetadata((FolderMetadata) model, fileRow, file, config);
        } else {
            throw new UnexpectedException(model);
        }
    }

    private void copyDriveMetadata(FileResource remote, FileRow fileRow, File file, ConfigRow config) {
        fileRow.configId = config.id;
        fileRow.remoteId = remote.id;
        fileRow.localRelativePath = SyncUtils.getRelativePath(config.localPath, file.getPath());
        // Uses the device file's current modification time, which the next local scan compares
        // against to spot changes.
        fileRow.fileTimestamp = getLastModified(file);
        fileRow.hash = remote.md5Checksum;
        fileRow.remoteName = remote.name;
        fileRow.isDirectory = CloudProviders.googleDrive.isFolder(remote);
        // The Drive version number is stored as text in rev, and a missing version becomes null.
        fileRow.rev = formatLong(remote.version);
        fileRow.mimeType = remote.mimeType;
    }

    private void copyBoxMetadata(ItemResource item, FileRow fileRow, File file, ConfigRow config) throws Exception {
        fileRow.configId = config.id;
        fileRow.remoteId = item.id;
        fileRow.localRelativePath = SyncUtils.getRelativePath(config.localPath, file.getPath());
        long timestamp = getLastModified(file);
        // The device time is stored only when the device content matches the Box sha1. A
        // mismatching file keeps the old timestamp, so the next local scan still sees it as
        // changed.
        if (CommonUtils.areEqual(computeHashFor(CloudProviders.box, file), item.sha1)) {
            fileRow.fileTimestamp = timestamp;
        }
        fileRow.hash = item.sha1;
        fileRow.remoteName = item.name;
        fileRow.isDirectory = CloudProviders.box.isFolder(item);
        if (item.parent != null) {
            fileRow.remoteParentId = item.parent.id;
        }
        // A null or non-numeric sequence_id throws NumberFormatException, so the row is never
        // saved with a bad value.
        fileRow.sequence_id = Long.parseLong(item.sequence_id);
        fileRow.etag = item.etag;
        if (Track.isEnabled("TechnicalC")) {
            Track.me(
                "TechnicalC",
                "copyToDatabaseRow / id = %s, remoteId = %s, remoteName = %s, localRelativePath = %s, etag = %s, sequence_id = %s, hash = %s ",
                fileRow.id,
                fileRow.remoteId,
                fileRow.remoteName,
                fileRow.localRelativePath,
                fileRow.etag,
                fileRow.sequence_id,
                fileRow.hash
            );
        }
    }

    /**
     * Fills a row from Dropbox file metadata. content_hash becomes the hash, and path_lower is
     * kept for later path-based uploads and deletes.
     */
    private void copyDropboxFileMetadata(FileMetadata m, FileRow fileRow, File file, ConfigRow config) {
        fileRow.configId = config.id;
        fileRow.remoteId = m.id;
        fileRow.path_lower = m.path_lower;
        fileRow.localRelativePath = SyncUtils.getRelativePath(config.localPath, file.getPath());
        fileRow.remoteName = m.name;
        fileRow.rev = m.rev;
        fileRow.hash = m.content_hash;
        fileRow.fileTimestamp = getLastModified(file);
        fileRow.isDirectory = false;
    }

    private void copyDropboxFolderMetadata(FolderMetadata m, FileRow fileRow, File file, ConfigRow config) {
        fileRow.configId = config.id;
        fileRow.remoteId = m.id;
        fileRow.path_lower = m.path_lower;
        fileRow.localRelativePath = SyncUtils.getRelativePath(config.localPath, file.getPath());
        fileRow.remoteName = m.name;
        // Folders carry no rev or content hash, so any left from an earlier file row at this id
        // are cleared.
        fileRow.rev = null;
        fileRow.hash = null;
        fileRow.fileTimestamp = getLastModified(file);
        fileRow.isDirectory = true;
    }

    private long getLastModified(File file) {
        // File.lastModified returns 0 for a missing file, so a row saved for an absent path gets a
        // zero timestamp.
        return file.lastModified();
    }

    /**
     * Turns a null Long into null instead of the text "null".
     */
    private String formatLong(Long correct) {
        return CommonUtils.toStringOrNull(correct);
    }

    /**
     * Makes sure the path is a directory. The parent must already be a directory, a file in the
     * way is replaced by a new directory, and an existing directory is left as it is.
     */
    private void replaceWithDirectory(File file) throws ErrnoException {
        File parentDir = file.getParentFile();
        if (!parentDir.exists() || !parentDir.isDirectory()) {
            throw new UnexpectedException();
        }

        if (file.exists()) {
            if (file.isFile()) {
                // a file is in place of the directory: replace it
                SyncUtils.deleteDocumentOrDir(file);
                SyncUtils.createDirectory(file);
            }
        } else {
            SyncUtils.createDirectory(file);
        }
    }

    final boolean processRemoteTask(SyncTask task) throws Exception {
        // Dispatches on the account's provider id, using the same numbers as getProviderById.
        int id = task.oauth.oauthProviderId;
        boolean proceedWithTask;
        if (id == 6) {
            proceedWithTask = processDriveTask(task);
        } else if (id == 7) {
            proceedWithTask = processDropboxTask(task);
        } else if (id == 8) {
            proceedWithTask = processBoxTask(task);
        } else {
            throw new UnexpectedException();
        }
        return proceedWithTask;
    }

    /**
     * Modes 0 and 1 through 6 all go through processDropboxTwoWay, which checks the mode again
     * itself; any other mode throws.
     */
    private boolean processDropboxTask(SyncTask task) throws Exception, IOException {
        ConfigRow config = task.config;
        int syncMode = config.syncMode;
        if (syncMode == 0) {
            processDropboxTwoWay(task);
        } else if (syncMode == 4 || syncMode == 5 || syncMode == 6) {
            processDropboxTwoWay(task);
        } else if (syncMode == 1 || syncMode == 2 || syncMode == 3) {
            processDropboxTwoWay(task);
        } else {
            throw new UnexpectedException(config.syncMode);
        }
        return true;
    }

    /**
     * Modes 0 and 4 through 6 apply the change both ways after resolving its parent. Modes 1
     * through 3 only mark the row relocated when Drive reports it deleted, and pass it to
     * SyncUtils.markRelocated, so a later upload recreates it.
     */
    private boolean processDriveTask(SyncTask task) throws Exception, IOException {
        ConfigRow config = task.config;
        if (config.syncMode == 0) {
            resolveDriveParents(task);
        } else if (config.syncMode == 4 || config.syncMode == 5 || config.syncMode == 6) {
            resolveDriveParents(task);
        } else if (config.syncMode == 1 || config.syncMode == 2 || config.syncMode == 3) {
            ChangeResource change = task.driveChange;
            FileRow fileRecord = SyncUtils.findFileRowByRemoteId(config, change.fileId);
            // The relocated check stops a repeated delete change from marking and saving the same
            // row twice.
            if (fileRecord != null && googleDrive.isDeleted(change) && !fileRecord.relocated) {
                fileRecord.relocated = true;
                fileRecord.save();
                SyncUtils.markRelocated(config, fileRecord);
            }
        } else {
            throw new UnexpectedException(config.syncMode);
        }
        return true;
    }

    private boolean processBoxTask(SyncTask task) throws Exception, IOException {
        logBoxEvent("Events", "[Box][onRemoteTask]", task.boxEvent);
        ConfigRow config = task.config;
        ItemResource item = task.boxEvent.source;
        int syncMode = config.syncMode;
        // An event with no source, or one whose item and parent are both unknown, is dropped
        // without error and still reported as handled.
        if (item != null && isKnownItem(config, item)) {
            if (syncMode == 0) {
                processBoxTwoWay(task);
            } else if (syncMode == 4 || syncMode == 5 || syncMode == 6) {
                processBoxTwoWay(task);
            } else if (config.syncMode == 1 || config.syncMode == 2 || config.syncMode == 3) {
                EventResource event = task.boxEvent;
                FileRow fileRecord = SyncUtils.findFileRowByRemoteId(config, item.id);
                // As for Drive, modes 1 through 3 only react to a trashed item, by marking its row
                // relocated.
                if (fileRecord != null && box.isItemTrashed(event) && !fileRecord.relocated) {
                    fileRecord.relocated = true;
                    fileRecord.save();
                    SyncUtils.markRelocated(config, fileRecord);
                }
            } else {
                throw new UnexpectedException(config.syncMode);
            }
        }
        return true;
    }

    /**
     * An item is known when it already has a row or its parent does. For example, a new file in a
     * tracked folder is known through its parent, but one in an untracked folder is not.
     */
    private boolean isKnownItem(ConfigRow config, ItemResource item) {
        boolean isKnown = true;
        if (SyncUtils.findFileRowByRemoteId(config, item.id) == null) {
            ItemResource parent = item.parent;
            if (parent == null || SyncUtils.findFileRowByRemoteId(config, parent.id) == null) {
                isKnown = false;
            }
        }
        return isKnown;
    }

    /**
     * Applies one Dropbox change to the device without touching rows. A file is downloaded to a
     * temp file, its parent folder is made, and it is copied into place. The temp file is deleted
     * in every case. A folder is created, and a deletion is ignored.
     */
    public void applyRemoteChangeSimple(SyncTask task, Token session, String remoteId, Object metadata, File localFile, ConfigRow config) throws Exception, IOException {
        File localParent = localFile.getParentFile();
        if (metadata instanceof FileMetadata) {
            FileMetadata m = (FileMetadata) CommonUtils.castUnchecked(metadata);
            File tmpFile = SyncUtils.getTmpFile();
            try {
                downloadFile(session, m, tmpFile);
                ensureLocalDirectory(config, localParent);
                SyncUtils.copyFile(tmpFile, localFile);
            } finally {
                tmpFile.delete();
            }
            task.session.state.onDownloaded();
        } else if (metadata instanceof FolderMetadata) {
            ensureLocalDirectory(config, localFile);
        } else if (!(metadata instanceof DeletedMetadata)) {
            throw new UnexpectedException(metadata);
        }
    }

    /**
     * Works like applyRemoteChangeSimple, then deletes the remote item by remoteId after the local
     * copy is written. Files count both a download and a deletion, folders count neither.
     */
    public void applyRemoteChangeAndEvict(SyncTask task, Token session, String remoteId, Object metadata, File localFile, ConfigRow config) throws Exception, IOException {
        File localParent = localFile.getParentFile();
        if (metadata instanceof FileMetadata) {
            FileMetadata m = (FileMetadata) CommonUtils.castUnchecked(metadata);
            File tmpFile = SyncUtils.getTmpFile();
            downloadFile(session, m, tmpFile);
            ensureLocalDirectory(config, localParent);
            SyncUtils.copyFile(tmpFile, localFile);
            task.session.state.onDownloaded();
            dropbox.delete(session, remoteId);
            task.session.state.onDeleted();
        } else if (metadata instanceof FolderMetadata) {
            ensureLocalDirectory(config, localFile);
            dropbox.delete(session, remoteId);
        } else if (!(metadata instanceof DeletedMetadata)) {
            throw new UnexpectedException(metadata);
        }
    }

    /**
     * Works like applyRemoteChangeSimple for files and folders. For a deletion it also removes the
     * row found by remoteId and the local entry, then counts one deletion.
     */
    public void applyRemoteChange(SyncTask task, Token session, String remoteId, Object metadata, File targetFile, ConfigRow config) throws Exception, IOException {
        File targetParent = targetFile.getParentFile();
        if (metadata instanceof FileMetadata) {
            FileMetadata m = (FileMetadata) CommonUtils.castUnchecked(metadata);
            File tempFile = SyncUtils.getTmpFile();
            downloadFile(session, m, tempFile);
            ensureLocalDirectory(config, targetParent);
            SyncUtils.copyFile(tempFile, targetFile);
            task.session.state.onDownloaded();
        } else if (metadata instanceof FolderMetadata) {
            ensureLocalDirectory(config, targetFile);
        } else if (metadata instanceof DeletedMetadata) {
            FileRow fileRecord = SyncUtils.findFileRowByRemoteId(config, remoteId);
            if (fileRecord != null) {
                DatabaseAccess.delete(fileRecord);
            }
            if (targetFile.exists()) {
                SyncUtils.deleteDocumentOrDir(targetFile);
            }
            task.session.state.onDeleted();
        } else {
            throw new UnexpectedException(metadata);
        }
    }

    /**
     * Makes sure the folder exists even when a regular file sits in its path. A failure of the
     * first createDirectories is ignored, because the check below handles a file blocking the
     * path.
     */
    private void ensureLocalDirectory(ConfigRow config, File parentLocalDir) throws ErrnoException {
        try {
            SyncUtils.createDirectories(parentLocalDir);
        } catch (Exception e) {
        }
        if (!parentLocalDir.isDirectory()) {
            File dir = parentLocalDir;
            // Walks up toward the config root, comparing paths without regard to case. The first
            // regular file found is deleted, then createDirectories runs on the point where the
            // walk stopped.
            while (!CommonUtils.equalsIgnoreCase(dir.getPath(), config.localPath)) {
                if (dir.isFile()) {
                    // a file is in the way of the directory path: remove it
                    SyncUtils.deleteDocumentOrDir(dir);
                    break;
                }
                dir = dir.getParentFile();
            }
            SyncUtils.createDirectories(dir);
        }
    }

    /**
     * Chooses which tracked parent a Drive change belongs to before the two-way apply. Of all rows
     * matching the file's parents, the one with the shortest local path wins. For example, rows ""
     * and "docs/x" give the root row's id.
     */
    private void resolveDriveParents(SyncTask task) throws Exception {
        ConfigRow config = task.config;
        ChangeResource change = task.driveChange;
        String remoteId = change.fileId;
        if (CommonUtils.areEqual(config.remoteId, remoteId)) {
            // ignore changes of config folder
            return;
        }
        FileResource file = change.file;
        if (file != null) {
            List<String> parentIds = file.parents;
            CommonUtils.sizeOf(parentIds);
            List<FileRow> parents = SyncUtils.getRowsByParentIds(config, parentIds);
            CommonUtils.sortList(parents, new Comparator<FileRow>() {
                @Override
                public int compare(FileRow r1, FileRow r2) {
                    return Integer.compare(r1.localRelativePath.length(), r2.localRelativePath.length());
                }
            });
            FileRow parentRow = CommonUtils.firstOrNull(parents);
            // With no tracked parent, computedParentId is left unset, and processDriveTwoWay then
            // treats the change as a deletion.
            if (parentRow != null) {
                file.computedParentId = parentRow.remoteId;
            }
        }
        processDriveTwoWay(task);
    }

    private void processDriveTwoWay(SyncTask task) throws Exception {
        Track.me("TechnicalC", "[onRemoteTask] onRemoteTask_twoWay_googleDrive()");
        GoogleDrive provider = this.googleDrive;
        ConfigRow config = task.config;
        ChangeResource change = task.driveChange;
        FileResource file = change.file;
        String remoteId = change.fileId;
        String parentId = getComputedParentId(file);
        if (CommonUtils.areEqual(config.remoteId, remoteId)) {
            // ignore changes of config folder
            Track.me("Events", "[GoogleDrive][onRemoteTask][Two-Way] ignore / config row folder");
        } else {
            // A change with no tracked parent is handled as a delete, so a file moved out of the
            // synced tree leaves the device like a trashed one.
            boolean isTrashed = this.googleDrive.isDeleted(change) || CommonUtils.isEmptyString(parentId);
            FileRow row = SyncUtils.findFileRowByRemoteId(config, remoteId);
            if (isTrashed) {
                if (row != null) {
                    applyRemoteDelete(provider, task, config, row);
                }
            } else if (row == null) {
                applyRemoteAdd(provider, file, parentId, task);
            } else {
                applyRemoteUpdate(provider, task, file, parentId, row);
            }
        }
    }

    /**
     * Applies a Drive change to every tracked copy at once. It diffs the rows this remote id
     * already has against one entry per tracked parent. Entries are keyed by "parentId/name", so
     * new placements are added, vanished ones deleted and hash changes updated.
     */
    private void processDriveChanges(SyncTask task) throws Exception {
        ConfigRow config = task.config;
        ChangeResource change = task.driveChange;
        String remoteId = change.fileId;
        if (CommonUtils.areEqual(config.remoteId, remoteId)) {
            // ignore changes of config folder
            return;
        }
        List<RemoteFileEntry> remoteRecords = CommonUtils.newArrayList();
        // A deleted change yields no remote entries, so every existing row for the id ends up in
        // diff.removed.
        if (!googleDrive.isDeleted(change)) {
            FileResource file = change.file;
            for (FileRow row : SyncUtils.getRowsByParentIds(config, file.parents)) {
                RemoteFileEntry record = new RemoteFileEntry();
                record.remoteParentId = row.remoteId;
                record.remoteId = remoteId;
                record.name = file.name;
                record.hash = file.md5Checksum;
                record.row = row;
                record.driveFile = file;
                record.isDirectory = googleDrive.isFolder(file);
                remoteRecords.add(record);
            }
        } else {
            remoteRecords = CommonUtils.newArrayList();
        }
        List<LocalFileEntry> localRecords = CommonUtils.newArrayList();
        for (FileRow row : SyncUtils.getRowsByRemoteId(config, remoteId)) {
            LocalFileEntry record = new LocalFileEntry();
            record.remoteParentId = row.remoteParentId;
            record.remoteId = row.remoteId;
            record.name = row.remoteName;
            record.hash = row.hash;
            record.row = row;
            record.isDirectory = row.isDirectory();
            localRecords.add(record);
        }
        KeyExtractor keyExtractor = new KeyExtractor() {
            @Override
            public Object key(Object item) {
                if (item instanceof LocalFileEntry) {
                    LocalFileEntry local = (LocalFileEntry) item;
                    // Both sides use the same parent-plus-name key, so a move or a rename shows up
                    // as one removal plus one addition.
                    return local.remoteParentId + "/" + local.name;
                } else if (item instanceof RemoteFileEntry) {
                    RemoteFileEntry remote = (RemoteFileEntry) item;
                    return remote.remoteParentId + "/" + remote.name;
                }
                throw new UnexpectedException();
            }
        };
        MapDiff diff = Diff.diffByKeys(localRecords, remoteRecords, (KeyExtractor) CommonUtils.castUnchecked(keyExtractor),
            (KeyExtractor) CommonUtils.castUnchecked(keyExtractor), new ObjectComparator() {
                @Override
                public boolean isSame(Object left, Object right) {
                    LocalFileEntry l = (LocalFileEntry) left;
                    RemoteFileEntry r = (RemoteFileEntry) right;
                    // Entries under the same key differ only by hash. For example, the same folder
                    // and name with an old and a new md5 lands in changedKeys.
                    return CommonUtils.areEqual(l.hash, r.hash);
                }
            });
        if (SyncUtils.hasAnyDiff(diff)) {
            if (CommonUtils.isNotEmptyList(diff.added)) {
                for (Object item : diff.added) {
                    RemoteFileEntry record = (RemoteFileEntry) item;
                    applyRemoteAdd(CloudProviders.googleDrive, record.driveFile, record.remoteParentId, task);
                }
            }
            if (CommonUtils.isNotEmptyList(diff.removed)) {
                for (Object item : diff.removed) {
                    LocalFileEntry record = (LocalFileEntry) item;
                    applyRemoteDelete(googleDrive, task, config, record.row);
                }
            }
            if (CommonUtils.isNotEmptyList(diff.changedKeys)) {
                for (Object item : diff.changedKeys) {
                    String key = (String) item;
                    LocalFileEntry local = (LocalFileEntry) diff.left.get(key);
                    RemoteFileEntry remote = (RemoteFileEntry) diff.right.get(key);
                    applyRemoteUpdate(CloudProviders.googleDrive, task, remote.driveFile, remote.remoteParentId, local.row);
                }
            }
        }
    }

    private File getLocalFile(ConfigRow config, FileRow fileRow) {
        // The row's relative path is resolved against the config's local root.
        return CommonUtils.newFile(config.localPath, fileRow.localRelativePath);
    }

    public File getLocalFileForItem(ConfigRow config, FileRow fileRow, ItemResource item) {
        return getLocalFileByName(config, fileRow, item.name);
    }

    public File getLocalFileForDrive(ConfigRow config, FileRow fileRow, FileResource file) {
        return getLocalFileByName(config, fileRow, file.name);
    }

    public File getLocalFileByName(ConfigRow config, FileRow fileRow, String name) {
        // Child of the row's local folder with the given name; the row must be a folder row for
        // the result to be meaningful.
        return CommonUtils.newFileInDir(getLocalFile(config, fileRow), name);
    }

    /**
     * Moves the stored paths of everything under a renamed folder. Direct children are updated one
     * at a time, then one query moves all rows whose path starts with the old path and a slash.
     * The direct children already carry the new path by then, so the query no longer matches them.
     */
    private void renameLocalTree(ConfigRow config, FileRow row, String oldLocalRelativePath, String newLocalRelativePath) {
        List<FileRow> children = SyncUtils.getChildRows(config, row.id);
        for (FileRow child : children) {
            // Only the leading old path is replaced; the bulk query below handles deeper rows by
            // matching "old/" as a prefix.
            child.localRelativePath = newLocalRelativePath + child.localRelativePath.substring(oldLocalRelativePath.length());
            child.save();
        }
        // update paths of all nested rows by one query
        Query query = DatabaseAccess.queryFor(FileRow.class);
        query.asUpdate();
        query.whereEquals("configId", config.id);
        query.whereLike("localRelativePath", oldLocalRelativePath + "/" + "%");
        String columnName = "localRelativePath";
        // Rewrites each matching path as the new prefix plus the rest after the old prefix. With
        // old "a" and new "b", "a/x/y" becomes "b/" plus "x/y", which is "b/x/y".
        String update = String.format("%s = ? || substr(%s, length(?) + 1)", columnName, columnName);
        query.setExpression(update, new Object[] { newLocalRelativePath + "/", oldLocalRelativePath + "/" });
        query.execute();
    }

    /**
     * Removes a folder's unchanged files and emptied folders from disk, deepest first, while
     * keeping every row. applyRemoteUpdate uses it when an item moves into a folder that is
     * missing on the device.
     */
    private void deleteLocalTree(Object provider, ConfigRow config, FileRow row) throws Exception {
        List<FileRow> children = SyncUtils.getChildRows(config, row.id);
        for (FileRow child : children) {
            if (child.isDirectory()) {
                // process children first, then parent
                deleteLocalTree(provider, config, child);
            } else {
                // remove files from disk, not from database
                deleteLocalEntryIfUnchanged(provider, config, child);
            }
        }
        deleteLocalEntryIfUnchanged(provider, config, row);
    }

    /**
     * Like deleteLocalTree, but each entry's row is deleted as well, children before their parent.
     */
    private void deleteLocalTreeRecursive(Object provider, ConfigRow config, FileRow row) throws Exception {
        List<FileRow> children = SyncUtils.getChildRows(config, row.id);
        for (FileRow child : children) {
            if (child.isDirectory()) {
                // process children first, then parent
                deleteLocalTreeRecursive(provider, config, child);
            } else {
                deleteLocalEntry(provider, config, child);
            }
        }
        deleteLocalEntry(provider, config, row);
    }

    private void deleteLocalEntry(Object provider, ConfigRow config, FileRow fileRow) throws Exception {
        // The disk step may keep a changed file, but the row is deleted either way.
        deleteLocalEntryIfUnchanged(provider, config, fileRow);
        DatabaseAccess.delete(fileRow);
    }

    private void deleteLocalEntryIfUnchanged(Object provider, ConfigRow config, FileRow fileRow) throws Exception {
        File localFile = getLocalFile(config, fileRow);
        if (fileRow.isDirectory()) {
            if (!isNotDirectory(localFile)) {
                // a directory that still has files is kept
                try {
                    removeLocalFile(config, localFile);
                } catch (ErrnoException e) {
                    // ENOTEMPTY only means the folder still holds entries; any other error
                    // propagates.
                    if (e.errno != OsConstants.ENOTEMPTY) {
                        throw e;
                    }
                }
            }
        } else if (CommonUtils.areEqual(computeHashFor(provider, localFile), fileRow.hash)) {
            removeLocalFile(config, localFile);
        }
    }

    private void removeLocalFile(ConfigRow config, File localFile) throws ErrnoException {
        int syncMode = getSyncMode(config);
        // Only modes 0, 6 and any mode outside 1 to 5 really delete from disk; in modes 1 to 5 the
        // device copy stays.
        if (syncMode != 4 && syncMode != 5 && syncMode != 1 && syncMode != 2 && syncMode != 3) {
            SyncUtils.deleteDocumentOrDir(localFile);
        }
    }

    /**
     * Applies one Dropbox event both ways. An event for the config folder itself only refreshes
     * the stored path and name of the root. Otherwise the event becomes a delete, an add or an
     * update, depending on whether a row exists.
     */
    private void processDropboxTwoWay(SyncTask task) throws Exception {
        Track.me("TechnicalC", "[onRemoteTask] onRemoteTask_twoWay_box()");
        Dropbox provider = CloudProviders.dropbox;
        ConfigRow config = task.config;
        DropboxEvent event = task.dropboxEvent;
        String remoteId = event.remoteId;
        String remoteParentId = event.remoteParentId;
        if (CommonUtils.areEqual(config.remoteId, remoteId)) {
            // A renamed or moved root folder keeps its id, so the config and root row take its new
            // lower-case path. Later path-based calls then use the new location.
            if (event.metadata.folder != null) {
                BaseMetadata folder = unwrapMetadata(event.metadata);
                config.path_lower = folder.path_lower;
                SyncUtils.saveConfigRow(config);
                FileRow row = SyncUtils.findFileRowByRemoteId(config, remoteId);
                row.path_lower = folder.path_lower;
                row.remoteName = folder.name;
                SyncUtils.saveFileRow(row);
            }
        } else {
            // Dropbox marks a deletion by filling the deleted member of the metadata.
            boolean isTrashed = event.metadata.deleted != null;
            FileRow row = SyncUtils.findFileRowByRemoteId(config, remoteId);
            int syncMode = getSyncMode(config);
            if (isTrashed) {
                // Modes 1-3 leave the device and its rows as they are, as for Drive and Box.
                if (row != null && syncMode != 1 && syncMode != 2 && syncMode != 3) {
                    applyRemoteDelete(provider, task, config, row);
                }
            } else if (row == null) {
                applyRemoteAdd(provider, event, remoteParentId, task);
            } else {
                applyRemoteUpdate(provider, task, event, remoteParentId, row);
            }
        }
    }

    private int getTaskSyncMode(SyncTask task) {
        return getSyncMode(task.config);
    }

    /**
     * Reads the mode straight from the config row on every call, so a change to config.syncMode
     * takes effect at the next check.
     */
    private int getSyncMode(ConfigRow config) {
        return config.syncMode;
    }

    /**
     * Applies one Box event both ways. Events not newer than the row's stored sequence_id are
     * skipped first, then events for the config folder. The rest become a delete, a new item or an
     * update.
     */
    private void processBoxTwoWay(SyncTask task) throws Exception {
        Track.me("TechnicalC", "[onRemoteTask] onRemoteTask_twoWay_box()");
        ConfigRow config = task.config;
        EventResource event = task.boxEvent;
        ItemResource item = event.source;
        String remoteId = item.id;
        String parentId = getParentId(item);

        CloudProviders.box.logEventResource(event);

        // skip already handled events
        FileRow handled = SyncUtils.findFileRowByRemoteId(config, remoteId);
        if (handled != null) {
            long eventSequenceId = Long.parseLong(item.sequence_id);
            // Only a strictly higher sequence id is processed. With a stored 4, an event carrying
            // 4 or 3 is ignored and one carrying 5 goes on.
            if (eventSequenceId <= handled.sequence_id) {
                Track.me(
                    "TechnicalC",
                    " '-> return / event.sequence_id (%s) <= handled.sequence_id (%s)",
                    eventSequenceId,
                    handled.sequence_id
                );
                Track.me(
                    "Events",
                    "[Box][onRemoteTask][Two-Way] ignore / event.sequence_id (%s) <= handled.sequence_id (%s)",
                    eventSequenceId,
                    handled.sequence_id
                );
                return;
            }
        }

        if (CommonUtils.areEqual(config.remoteId, remoteId)) {
            // ignore changes of config folder
            Track.me("Events", "[Box][onRemoteTask][Two-Way] ignore / config row folder");
            return;
        }

        logBoxEvent("Events", "[Box][onRemoteTask][Two-Way][Processing]", task.boxEvent);

        // Looked up again after the sequence check, so the row reflects any save made since the
        // first lookup.
        boolean isTrashed = box.isItemTrashed(event);
        FileRow fileRecord = SyncUtils.findFileRowByRemoteId(config, remoteId);
        if (isTrashed) {
            if (fileRecord != null) {
                applyRemoteDelete(box, task, config, fileRecord);
            }
        } else if (fileRecord == null) {
            processBoxNewItem(task);
        } else {
            applyRemoteUpdate(box, task, item, parentId, fileRecord);
        }
    }

    /**
     * Brings an existing row and its device entry in line with changed remote metadata. It handles
     * moves and renames on disk and in the database, fetches new content when the hash changed,
     * and then saves the row under every tracked parent copy.
     */
    public void applyRemoteUpdate(Object provider, SyncTask task, Object remote, String remoteParentId, FileRow oldRecord)
        throws Exception, ErrnoException, IOException, RemoteException {
        ConfigRow config = task.config;

        SyncFileInfo remoteMetadata = SyncFileInfo.from(remote);
        String hash = remoteMetadata.hash;
        String fileName = remoteMetadata.name;

        boolean parentChanged = CommonUtils.notEqual(oldRecord.remoteParentId, remoteParentId);
        boolean nameChanged = CommonUtils.notEqual(oldRecord.remoteName, fileName);
        FileRow newParentRecord = null;
        boolean parentFolderRemoved = false;

        if (parentChanged) {
            newParentRecord = SyncUtils.findFileRowByRemoteId(config, remoteParentId);
            // A new parent with no row means the item left the tracked tree, so it is handled as a
            // remote delete.
            if (newParentRecord == null) {
                parentFolderRemoved = true;
            }
        }

        if (parentFolderRemoved) {
            applyRemoteDelete(provider, task, config, oldRecord);
            return;
        }

        if (parentChanged || nameChanged) {
            // move/rename
            File oldLocalFile = getLocalFile(config, oldRecord);

            File newLocalFile;

            if (parentChanged) {
                // A move uses the new parent row's folder; a pure rename keeps the old folder and
                // changes only the name.
                newLocalFile = getLocalFileByName(config, newParentRecord, fileName);
            } else {
                newLocalFile = SyncUtils.childFile(oldLocalFile, fileName);
            }

            String localHash = computeHashFor(provider, newLocalFile);

            // When the target folder is missing on the device, nothing is moved; a moved item's
            // old tree is cleared of unchanged entries instead.
            if (isNotDirectory(newLocalFile.getParentFile())) {
                if (parentChanged) {
                    deleteLocalTree(provider, config, oldRecord);
                }
            } else {
                // A conflicting device entry at the target is first moved aside to a temp sibling,
                // so the rename cannot overwrite device changes.
                resolveConflict(provider, config, remoteMetadata, newLocalFile, localHash);

                if (newLocalFile.exists()) {
                    // file was added concurrently: retry later
                    throw new UnexpectedException("Try a bit later. It seems to be some ongoing files processing on device.");
                }

                // Moves the old device entry to its new path.
                SyncUtils.replaceFile(oldLocalFile, newLocalFile);
            }

            String oldLocalRelativePath = oldRecord.localRelativePath;
            String newLocalRelativePath = SyncUtils.getRelativeFilePath(config.localPath, newLocalFile);

            // The parent row id comes from the first row that has the new parent's remote id.
            FileRow row = CommonUtils.firstOrNull(SyncUtils.getRowsByRemoteId(config, remoteParentId));

            oldRecord.remoteName = fileName;
            oldRecord.remoteParentId = remoteParentId;
            oldRecord.localRelativePath = newLocalRelativePath;
            oldRecord.parentRowId = row.id;
            if (remote instanceof DropboxEvent) {
                oldRecord.path_lower = getPathLower(((DropboxEvent) remote).metadata);
            }

            // The row save and the renaming of all its descendants commit together, so a failure
            // leaves no half-moved paths in the database.
            Transaction transaction = DatabaseAccess.newTransaction();
            transaction.begin();
            try {
                oldRecord.save();
                renameLocalTree(config, oldRecord, oldLocalRelativePath, newLocalRelativePath);
                transaction.setSuccessful();
            } finally {
                transaction.end();
            }
        }

        // A content change is fetched through applyRemoteAdd, which downloads into every tracked
        // parent copy.
        if (CommonUtils.notEqual(oldRecord.hash, hash)) {
            applyRemoteAdd(provider, remote, remoteParentId, task);
        }

        int syncMode = getSyncMode(config);
        // Modes 1-3 keep the row of the last upload: one saved with the device file's time would
        // hide a change of that file from the next local scan.
        if (syncMode == 1 || syncMode == 2 || syncMode == 3) {
            return;
        }
        // Saves the remote metadata into each row that sits under a matching parent copy, creating
        // rows where missing.
        for (FileRow row : SyncUtils.getRowsByRemoteId(config, remoteParentId)) {
            // apply same metadata for all local matched entries
            saveRemoteRow(remote, getLocalFileByName(config, row, fileName), config, row);
        }
    }

    private String getPathLower(Metadata metadata) {
        return unwrapMetadata(metadata).path_lower;
    }

    /**
     * Returns whichever of file, folder or deleted metadata is filled, checked in that order; with
     * none set it throws.
     */
    public BaseMetadata unwrapMetadata(Metadata metadata) {
        BaseMetadata meta;
        if (metadata.file != null) {
            meta = metadata.file;
        } else if (metadata.folder != null) {
            meta = metadata.folder;
        } else if (metadata.deleted != null) {
            meta = metadata.deleted;
        } else {
            throw new UnexpectedException();
        }
        return meta;
    }

    /**
     * When isConflict reports a clash, the device entry is moved to a temp sibling so the remote
     * version can take its place.
     */
    private void resolveConflict(Object provider, ConfigRow config, SyncFileInfo left, File right, String rightHash) throws Exception {
        if (isConflict(config, left, right, rightHash)) {
            SyncUtils.replaceFile(right, SyncUtils.getTmpSibling(right));
        }
    }

    /**
     * Reports a clash when a file and a folder meet, or when both are files and the device content
     * is new to the last sync and to the remote. With a row, hashes row H1, device H2 and remote
     * H3 clash. A device hash equal to H1 or to H3 does not clash. A missing device entry never
     * clashes.
     */
    public boolean isConflict(ConfigRow config, SyncFileInfo left, File localFile, String localHash) {
        String remoteId = left.id;
        String remoteHash = left.hash;

        FileRow row = SyncUtils.findFileRowByPath(config, SyncUtils.getRelativeFilePath(config.localPath, localFile));

        ItemType localType;
        if (localFile.isDirectory()) {
            localType = ItemType.Directory;
        } else if (localFile.isFile()) {
            localType = ItemType.File;
        } else {
            localType = ItemType.None;
        }
        ItemType remoteType;
        if (left.isDirectory) {
            remoteType = ItemType.Directory;
        } else {
            remoteType = ItemType.File;
        }
        if (row != null) {
            if (!CommonUtils.areEqual(row.remoteId, remoteId)) {
                throw new UnexpectedException("NOT IMPLEMENTED YET");
            }

            if (remoteType == ItemType.File && localType == ItemType.Directory) {
                return true;
            }
            if (remoteType == ItemType.Directory && localType == ItemType.File) {
                return true;
            }
            if (remoteType == ItemType.File && localType == ItemType.File
                && CommonUtils.notEqual(row.hash, localHash)
                && CommonUtils.notEqual(remoteHash, localHash)) {
                return true;
            }
        } else {
            // Without a row there is no last-sync hash, so any two files with different content
            // clash.
            if (remoteType == ItemType.File && localType == ItemType.Directory) {
                return true;
            }
            if (remoteType == ItemType.Directory && localType == ItemType.File) {
                return true;
            }
            if (remoteType == ItemType.File && localType == ItemType.File && CommonUtils.notEqual(remoteHash, localHash)) {
                return true;
            }
        }
        return false;
    }

    private boolean isNotDirectory(File localFile) {
        return !localFile.isDirectory();
    }

    /**
     * Applies a remote deletion to the device and rows, then counts one deletion. A FileCheck
     * bucket records the timing and any error, which is rethrown.
     */
    public void applyRemoteDelete(Object provider, SyncTask task, ConfigRow config, FileRow fileRecord) throws Exception {
        SyncState state = task.session.state;

        FileCheck bucket = new FileCheck(task.session);
        bucket.startTime = SyncUtils.now();
        bucket.file = getLocalFile(config, fileRecord);
        try {
            deleteRemoteEntry(provider, config, fileRecord);
            state.onDeleted();
        } catch (Exception e) {
            bucket.error = e;
            throw e;
        } finally {
            bucket.endTime = SyncUtils.now();
        }
    }

    private void deleteRemoteEntry(Object provider, ConfigRow config, FileRow row) throws Exception {
        File localFile = getLocalFile(config, row);
        // A folder takes its whole subtree with it, rows included. A file is removed only if
        // unchanged, and its row is deleted regardless.
        if (row.isDirectory()) {
            deleteLocalTreeRecursive(provider, config, row);
        } else {
            if (localFile.isFile()) {
                String localHash = null;
                try {
                    localHash = computeHashFor(provider, localFile);
                } catch (FileNotFoundException e) {
                }
                if (localHash != null && CommonUtils.areEqual(localHash, row.hash)) {
                    try {
                        removeLocalFile(config, localFile);
                        Track.me("TechnicalC", "[onRemoteTask] removed '%s'", localFile);
                    } catch (ErrnoException e) {
                        if (e.errno != OsConstants.ENOTEMPTY) {
                            throw e;
                        }
                    }
                }
            }
            DatabaseAccess.delete(row);
        }
    }

    /**
     * A new Box item is added under its parent's id; processBoxTask lets only known items reach
     * this point.
     */
    private void processBoxNewItem(SyncTask task) throws ErrnoException, IOException, Exception {
        ItemResource item = task.boxEvent.source;
        String remoteParentId = item.parent.id;
        applyRemoteAdd(box, item, remoteParentId, task);
    }

    /**
     * Places a remote item under every row with the given parent id, since a Drive item can sit in
     * several tracked folders. The sync mode decides whether anything is downloaded and when a row
     * is saved.
     */
    private void applyRemoteAdd(Object provider, Object remote, String remoteParentId, SyncTask task) throws ErrnoException, IOException, Exception {
        ConfigRow config = task.config;
        Token token = task.token;
        int syncMode = getSyncMode(config);

        SyncFileInfo metadata = SyncFileInfo.from(remote);
        String remoteId = metadata.id;
        String fileName = metadata.name;
        boolean isFolder = metadata.isDirectory;

        for (FileRow row : SyncUtils.getRowsByRemoteId(config, remoteParentId)) {
            File localDir = getLocalFile(config, row);
            File newLocalFile = getLocalFileByName(config, row, fileName);

            // The hash is null when nothing or only a folder is at the target, and then matches no
            // remote file hash.
            String newLocalHash = computeHashFor(provider, newLocalFile);

            if (syncMode == 0) {
                // Mode 0 places the item only where the parent folder exists on the device.
                if (!isNotDirectory(localDir)) {
                    resolveConflict(provider, config, metadata, newLocalFile, newLocalHash);
                    boolean copied = ensureLocalCopy(provider, task, token, newLocalFile, remoteId, isFolder, remote, metadata, newLocalHash);
                    if (copied) {
                        saveRemoteRow(remote, newLocalFile, config, row);
                    }
                }
            } else if (syncMode == 4 || syncMode == 5 || syncMode == 6) {
                resolveConflict(provider, config, metadata, newLocalFile, newLocalHash);
                boolean copied = ensureLocalCopy(provider, task, token, newLocalFile, remoteId, isFolder, remote, metadata, newLocalHash);
                if (copied) {
                    FileRow savedRow = saveRemoteRow(remote, newLocalFile, config, row);
                    // In mode 5 the item is removed from the remote side once it is on the device
                    // and its row saved.
                    if (syncMode == 5) {
                        applyLocalRemoval(provider, task, token, savedRow, newLocalFile);
                    }
                }
            } else if (syncMode == 1 || syncMode == 2 || syncMode == 3) {
                // Modes 1-3 download nothing; a row is saved only for a device item that already
                // matches, as one without it would be taken by the next local scan for a deletion.
                resolveConflict(provider, config, metadata, newLocalFile, newLocalHash);
                if (isFolder ? newLocalFile.isDirectory() : CommonUtils.areEqual(metadata.hash, newLocalHash)) {
                    saveRemoteRow(remote, newLocalFile, config, row);
                }
            }
        }
    }

    /**
     * Makes the target hold the remote content and reports whether a row should be saved. A file
     * with a matching hash is kept. Otherwise a copy with the same hash from another provider's
     * folder is tried, and then a download. A folder is simply created.
     */
    public boolean ensureLocalCopy(
        Object provider,
        SyncTask task,
        Token token,
        File targetLocalFile,
        String remoteId,
        boolean isFolder,
        Object remote,
        SyncFileInfo metadata,
        String localHash
    ) throws ErrnoException, Exception {
        if (!isFolder) {
            FileCopy bucket = new FileCopy(task.session);
            bucket.startTime = SyncUtils.now();
            bucket.file = targetLocalFile;
            try {
                String remoteHash = metadata.hash;

                // local file already has the remote content
                if (CommonUtils.areEqual(remoteHash, localHash)) {
                    return true;
                }

                // try to copy the same content from a folder of another provider
                OAuthRow oauth = task.oauth;
                // Only rows from accounts of a different provider are used as copy sources. Each
                // copy is checked with this provider's hash, and a failed copy moves on to the
                // next row.
                for (FileRow f : SyncUtils.findFileRowsByHash(remoteHash)) {
                    ConfigRow copyFrom = SyncUtils.getConfigRowById(f.configId);
                    OAuthRow otherOAuth = SyncUtils.getOAuthRowByAccount(copyFrom.accountId);
                    if (otherOAuth != null && CommonUtils.notEqual(otherOAuth.oauthProviderId, oauth.oauthProviderId)) {
                        File src = getLocalFile(copyFrom, f);
                        try {
                            FileUtils.copyFile(src, targetLocalFile);
                        } catch (IOException e) {
                            Track.it(e);
                            continue;
                        }
                        if (!CommonUtils.notEqual(computeHashFor(provider, targetLocalFile), remoteHash)) {
                            return true;
                        }
                    }
                }

                // download file from remote
                File tmp = SyncUtils.getTmpFile();
                try {
                    // Each provider downloads by its own handle: Box and Drive by remote id,
                    // Dropbox by the path in the event's file metadata.
                    if (provider instanceof Box) {
                        try {
                            box.downloadFile(token, remoteId, tmp);
                        } catch (ServerErrorException e) {
                            // A Box 404 means the item is gone; returning false stops the caller
                            // from saving a row for it.
                            if (e.statusCode != 404) {
                                throw e;
                            }
                            Track.me("TechnicalC", "Item '%s' not found on server. Ignore this event.", remoteId);
                            return false;
                        }
                    } else if (provider instanceof GoogleDrive) {
                        CloudProviders.googleDrive.download(token, remoteId, tmp);
                    } else if (provider instanceof Dropbox) {
                        DropboxEvent event = (DropboxEvent) remote;
                        DownloadArg arg = new DownloadArg();
                        arg.path = dropbox.getPath(event.metadata.file);
                        dropbox.downloadFile(token, arg, tmp);
                    } else {
                        throw new UnexpectedException(provider);
                    }
                    task.session.state.onDownloaded();

                    try {
                        // The download goes to a temp file first and only then replaces the
                        // target, so a failed transfer leaves the old device copy in place.
                        SyncUtils.replaceFile(tmp, targetLocalFile);
                    } catch (Exception e) {
                        throw e;
                    }

                    Track.me("TechnicalC", "[onRemoteTask] copied '%s' -> '%s'", tmp, targetLocalFile);
                } finally {
                    // Runs for success and failure alike, so the temp file is deleted after every
                    // download attempt.
                    tmp.delete();
                }
                return true;
            } catch (Exception e) {
                bucket.error = e;
                throw e;
            } finally {
                bucket.endTime = SyncUtils.now();
            }
        }
        // A folder needs no content, only the directory itself.
        SyncUtils.createDirectory(targetLocalFile);
        return true;
    }

    /**
     * Builds a Box task with session, token, config, account and event, but no localRelativePath.
     */
    public SyncTask createTask(SyncSession session, Token token, ConfigRow config, OAuthRow oauthRow, EventResource event) {
        SyncTask task = new SyncTask();
        task.session = session;
        task.token = token;
        task.config = config;
        task.oauth = oauthRow;
        task.boxEvent = event;
        return task;
    }

    /**
     * Pulls Dropbox changes from the stored cursor. With no cursor it lists the whole folder
     * recursively, otherwise it continues from the cursor. Every page is turned into tasks before
     * its cursor is saved, then local changes are handled as the mode requires.
     */
    private void syncDropbox(SyncSession session, Token token, ConfigRow config, String remoteFolder, File localRoot) throws Exception, InterruptedException {
        ensureFolderRow(config);
        String cursor = config.cursor;
        Dropbox p = dropbox;
        JSONArray e;
        String nc;
        boolean hasMore;
        try {
            if (cursor == null) {
                list_folder_res res = dropbox.listFolder(token, config.path_lower, true);
                e = res.entries;
                nc = res.cursor;
                hasMore = res.has_more;
            } else {
                ListFolderContinueResult res = dropbox.listFolderContinue(token, cursor);
                e = res.entries;
                nc = res.cursor;
                hasMore = res.has_more;
            }
        } catch (ServerErrorJsonException e1) {
            // Only expected errors are handled, by removing the root tree and its rows; the method
            // then returns without a local pass.
            if (!SyncUtils.isExpectedError(e1)) {
                throw e1;
            }

            FileRow row = SyncUtils.findFileRowByRemoteId(config, config.remoteId);
            if (!row.isDirectory()) {
                throw new UnexpectedException();
            }
            deleteLocalTreeRecursive(p, config, row);
            return;
        }
        applyDropboxEntries(session, token, e, config);
        // Saved after each page, so a stop partway through resumes from the last page fully
        // applied.
        saveCursor2(config, nc);

        while (hasMore) {
            ListFolderContinueResult res = dropbox.listFolderContinue(token, nc);
            JSONArray e2 = res.entries;
            nc = res.cursor;
            hasMore = res.has_more;

            applyDropboxEntries(session, token, e2, config);
            saveCursor2(config, nc);
        }
        syncByMode(session, config, token);
    }

    /**
     * Stores the cursor on the config row. When SyncUtils.debugEnabled is set it throws
     * SimulatedException first, leaving the new cursor unsaved in the database.
     */
    private void saveCursor2(ConfigRow config, String cursor) {
        Track.me("Events", "saveCursor(%s)", cursor);
        config.cursor = cursor;
        if (SyncUtils.debugEnabled) {
            throw new SimulatedException();
        }
        SyncUtils.saveConfigRow(config);
    }

    /**
     * Makes sure the config folder has a root row with an empty relative path, which top-level
     * items need as their parent row. It is created only when no row has this remote id.
     */
    public void ensureFolderRow(ConfigRow config) {
        String remoteId = config.remoteId;
        if (CommonUtils.isEmptyList(SyncUtils.getRowsByRemoteId(config, remoteId))) {
            FileRow row = new FileRow();
            row.configId = config.id;
            row.remoteId = remoteId;
            row.isDirectory = true;
            row.path_lower = config.path_lower;
            row.localRelativePath = "";
            row.save();
        }
    }

    /**
     * Pulls Drive changes. On the first run it takes a start page token before listing the whole
     * tree as simulated changes, so edits made during the listing show up in the change feed read
     * next. Each page is applied before its token is saved.
     */
    private void syncGoogleDrive(SyncSession session, Token local, ConfigRow config, File localRoot) throws Exception {
        ensureFolderRow(config);
        String token;
        if (CommonUtils.isEmptyString(config.cursor)) {
            token = CloudProviders.googleDrive.getStartPageToken(local).startPageToken;
            // simulate change events for all existing remote items
            List<FileResource> files = CommonUtils.newArrayList();
            collectDriveFiles(local, config.remoteId, files);
            applyDriveChanges(session, local, SyncUtils.toChangeResources(files), localRoot, config);
        } else {
            token = config.cursor;
        }
        ChangesListResponse result = CloudProviders.googleDrive.listChanges(local, token);
        applyDriveChanges(session, local, result.changes, localRoot, config);
        saveCursor2(config, getNextPageToken(result));

        while (CommonUtils.isNotEmptyString(result.nextPageToken)) {
            result = CloudProviders.googleDrive.listChanges(local, result.nextPageToken);
            applyDriveChanges(session, local, result.changes, localRoot, config);
            saveCursor2(config, getNextPageToken(result));
        }
        syncByMode(session, config, local);
    }

    private String getNextPageToken(ChangesListResponse result) {
        // Pages in the middle carry nextPageToken; the last page carries newStartPageToken
        // instead, which becomes the cursor for the next sync.
        return CommonUtils.isNotEmptyString(result.nextPageToken) ? result.nextPageToken : result.newStartPageToken;
    }

    /**
     * Pulls Box events. On the first run it reads the "now" position, then replays every existing
     * item as a simulated upload event. After that it reads pages of 100 from the cursor until one
     * comes back short.
     */
    private void syncBox(SyncSession session, Token token, ConfigRow config, File localRoot, int syncIteration) throws Exception {
        TrackTags.me("TechnicalC", "syncV4_box(config.id = %s, retry = %s)", config.id, syncIteration);
        ensureFolderRow(config);
        String nc;
        if (CommonUtils.isEmptyString(config.cursor)) {
            Track.me("Events", "cursor is NULL, get_user_events(now)");
            nc = getNextCursor(box.getEvents(token, BoxEventType.Changes, "now"));
            Track.me("Events", "cursor is NULL, get_user_events(now), cursor = %s", nc);

            // simulate upload events for all existing remote items
            List<EventResource> simulatedEvents = CommonUtils.newArrayList();
            collectBoxItems(token, config.remoteId, simulatedEvents);
            Track.me("Events", "simulatedEvents.size() = %s", CommonUtils.sizeOf(simulatedEvents));
            applyBoxEvents(session, token, simulatedEvents, localRoot, config);
            // The first-run cursor is saved only after all simulated events are applied, so a
            // failure repeats the full replay.
            saveCursor2(config, nc);
        } else {
            nc = config.cursor;
        }

        EventsStream stream;
        while (true) {
            Track.me("Events", "while / get_user_events(cursor = %s)", nc);
            stream = box.getEvents(token, BoxEventType.Changes, nc, 100);
            Track.me(
                "Events",
                "while / get_user_events(cursor = %s) / entries.size() = %s / nextCursor = %s",
                nc,
                CommonUtils.sizeOf(stream.entries),
                getNextCursor(stream)
            );

            applyBoxEvents(session, token, stream.entries, localRoot, config);
            nc = getNextCursor(stream);
            saveCursor2(config, nc);

            // A full page of 100 means more may follow; any other size ends the loop.
            if (stream.chunk_size != 100) {
                break;
            }
        }

        // A final page size outside 0 to 100 is rejected before the local pass runs.
        if (stream.chunk_size < 0 || stream.chunk_size > 100) {
            throw new UnexpectedException(stream.chunk_size);
        }

        syncByMode(session, config, token);
    }

    public String getNextCursor(EventsStream stream) {
        // Turns the stream position into the text stored as the config cursor; a null position
        // gives null.
        return CommonUtils.toStringOrNull(stream.next_stream_position);
    }

    /**
     * Turns one page of Dropbox entries into remote tasks. The root folder is left out, deletes
     * followed later in the page by another event for the same id are dropped, and each event gets
     * the id of its parent.
     */
    private void applyDropboxEntries(SyncSession session, Token token, JSONArray items, ConfigRow config) throws Exception {
        List<Object> metadata = SyncUtils.parseMetadataList(items);
        OAuthRow oauth = SyncUtils.getOAuthRowByAccount(config.accountId);
        List<DropboxEvent> entries = CommonUtils.newArrayList();
        for (Object m : metadata) {
            String remoteId = SyncUtils.getMetadataPath(config, (BaseMetadata) m);
            // A deletion with no resolvable id has no row to act on and is skipped; any other
            // entry with an empty id throws.
            if (m instanceof DeletedMetadata && remoteId == null) {
                // deleted items without a known id are skipped
                continue;
            }
            if (CommonUtils.isEmptyString(remoteId)) {
                throw new UnexpectedException();
            }
            if (!CommonUtils.equalsIgnoreCase(remoteId, config.remoteId)) {
                DropboxEvent e = new DropboxEvent();
                e.metadata = SyncUtils.toDropboxMetadata(m);
                e.remoteId = remoteId;
                entries.add(e);
            }
        }

        // drop delete events that are followed by a non-delete event for the same item
        Map<String, DropboxEvent> deleteEvents = CommonUtils.newHashMap();
        List<DropboxEvent> superseded = CommonUtils.newArrayList();
        int size = CommonUtils.sizeOf(entries);
        // A delete is dropped only when a later entry revives the same id. "delete X, add X" drops
        // the delete, while "add X, delete X" keeps both.
        for (int i = 0; i < size; i++) {
            DropboxEvent entry = entries.get(i);
            if (entry.metadata.deleted != null) {
                deleteEvents.put(entry.remoteId, entry);
            } else {
                DropboxEvent original = deleteEvents.get(entry.remoteId);
                if (original != null) {
                    superseded.add(original);
                }
            }
        }
        if (CommonUtils.isNotEmptyList(superseded)) {
            entries.removeAll(superseded);
        }

        for (DropboxEvent event : entries) {
            String parentPath = SyncUtils.getParentPath(getPathLower(event.metadata));
            String remoteParentId;
            // A parent path equal to the config's path maps to the root id. Other parents are
            // found by their stored path and give null when untracked.
            if (CommonUtils.areEqual(config.path_lower, parentPath)) {
                remoteParentId = config.remoteId;
            } else {
                FileRow row = SyncUtils.getFileRowByPath(config, parentPath);
                remoteParentId = row != null ? row.remoteId : null;
            }
            event.remoteParentId = remoteParentId;
            SyncTask task = new SyncTask();
            task.session = session;
            task.token = token;
            task.config = config;
            task.oauth = oauth;
            task.dropboxMetadata = event.metadata;
            task.dropboxEvent = event;
            addTask(task);
            // Each task is queued and scheduled at once, in page order, so events for one item are
            // applied in the order they arrived.
            scheduleTask(task, SyncPhase.HandleRemoteChanges);
        }
    }

    /**
     * Queues one remote task per Drive change in the order given; no filtering happens at this
     * stage.
     */
    private void applyDriveChanges(SyncSession session, Token token, List<ChangeResource> changes, File localRoot, ConfigRow config) throws Exception {
        OAuthRow oauth = SyncUtils.getOAuthRowByAccount(config.accountId);
        for (ChangeResource change : changes) {
            SyncTask task = new SyncTask();
            task.session = session;
            task.token = token;
            task.config = config;
            task.oauth = oauth;
            task.driveChange = change;
            addTask(task);
            scheduleTask(task, SyncPhase.HandleRemoteChanges);
        }
    }

    private void applyBoxEvents(SyncSession session, Token token, List<EventResource> entries, File localRoot, ConfigRow config) throws Exception {
        OAuthRow r = SyncUtils.getOAuthRowByAccount(config.accountId);
        if (Track.isEnabled("Events")) {
            for (EventResource event : entries) {
                logBoxEvent("Events", "[Box]", event);
            }
        }
        Map<String, Long> seenEvents = CommonUtils.newHashMap();
        for (EventResource event : entries) {
            ItemResource source = event.source;
            if (source != null) {
                // Etags are compared as numbers; a non-numeric etag throws NumberFormatException.
                long etag = Long.parseLong(source.etag);
                Long previous = seenEvents.get(source.id);
                // Within one batch an event is skipped unless its etag is above every etag already
                // seen for the same item. Etags 3, 2, 3, 4 keep only the first and last events.
                if (previous != null && etag <= previous) {
                    Track.me(
                        "Events",
                        "[Box] ignore / etag(%s) < seenEtag(%s) / { event_type: %s, event_id: %s, source_name: %s }",
                        etag,
                        previous,
                        event.event_type,
                        event.event_id,
                        source.name
                    );
                    continue;
                }
                seenEvents.put(source.id, etag);
            }
            SyncTask task = createTask(session, token, config, r, event);
            addTask(task);
            scheduleTask(task, SyncPhase.HandleRemoteChanges);
        }
    }

    /**
     * Modes 4 to 6 do no local pass. Modes 0 to 3 scan the device for changes, and any other mode
     * throws.
     */
    public void syncByMode(SyncSession session, ConfigRow config, Token token) throws Exception {
        int syncMode = config.syncMode;
        if (syncMode != 4 && syncMode != 5 && syncMode != 6) {
            if (syncMode == 1 || syncMode == 2 || syncMode == 3) {
                syncLocalChanges(session, config, token);
            } else if (syncMode == 0) {
                syncLocalChanges(session, config, token);
            } else {
                throw new UnexpectedException(config.syncMode);
            }
        }
    }

    /**
     * Finds device changes by diffing stored rows against files on disk by relative path. It
     * queues one local task per removed, changed or new path, sorted with
     * Comparators.stringNatural.
     */
    @Override
    public void syncLocalChanges(SyncSession session, final ConfigRow config, Token token) throws Exception {
        OAuthRow oauth = getOAuthRow(config);
        File localRoot = CommonUtils.fileOrNull(config.localPath);

        ObjectComparator comparator = new ObjectComparator() {
            @Override
            public boolean isSame(Object left, Object right) {
                FileRow row = (FileRow) left;
                File file = (File) right;
                // Directories always match; files match on equal timestamps (equal times skip the
                // hash check even if content differs); a file against a directory never matches.
                if (row.isDirectory() && file.isDirectory()) {
                    return true;
                }
                // For example, a file whose time matches the row is left alone, and one with a
                // newer time is marked changed.
                return row.isFile() && file.isFile() && row.fileTimestamp == getLastModified(file);
            }
        };

        KeyExtractor offline = new KeyExtractor() {
            @Override
            public Object key(Object item) {
                return ((FileRow) item).localRelativePath;
            }
        };

        KeyExtractor online = new KeyExtractor() {
            @Override
            public Object key(Object item) {
                return SyncUtils.getRelativeFilePath(config.localPath, (File) item);
            }
        };

        List<FileRow> offliny = getRowsForConfig(config);
        List<File> onliny = CommonUtils.listFilesRecursive(localRoot, FileFilters.ACCEPT_ALL);

        // The config root row is taken out so that the root takes no part in the diff.
        ListIndex.removeWhere(offliny, "remoteId", config.remoteId);

        MapDiff diff = Diff.diffByKeys(offliny, onliny, offline, online, comparator);

        List<String> changes = CommonUtils.newArrayList();
        if (CommonUtils.isNotEmptyList(diff.removed)) {
            log("Removed local files count: %s", CommonUtils.sizeOf(diff.removed));
            for (Object item : diff.removed) {
                FileRow remove = (FileRow) item;
                changes.add(remove.localRelativePath);
            }
        }
        if (CommonUtils.isNotEmptyList(diff.changedKeys)) {
            log("Changed local files count: %s", CommonUtils.sizeOf(diff.changedKeys));
            for (Object item : diff.changedKeys) {
                changes.add((String) item);
            }
        }
        if (CommonUtils.isNotEmptyList(diff.added)) {
            log("New local files count: %s", CommonUtils.sizeOf(diff.added));
            for (Object item : diff.added) {
                // Added items are files, so their key is computed again from the same extractor
                // used in the diff.
                changes.add((String) online.key(item));
            }
        }
        CommonUtils.sortList(changes, Comparators.stringNatural);
        if (CommonUtils.isNotEmptyList(changes)) {
            // The session state is updated only when at least one local change was found.
            session.state.update();
            for (String relativeFilePath : changes) {
                SyncTask task = new SyncTask();
                task.session = session;
                task.token = token;
                task.config = config;
                task.oauth = oauth;
                task.localRelativePath = relativeFilePath;

                addTask(task);
                scheduleTask(task, SyncPhase.HandleLocalChanges);
            }
        }
    }

    /**
     * Depth-first listing of a Drive folder: each folder is added to the list before its own
     * contents.
     */
    private void collectDriveFiles(Token session, String remoteParentId, List<FileResource> driveFiles) throws Exception {
        for (FileResource file : CloudProviders.googleDrive.listFiles(session, remoteParentId).files) {
            driveFiles.add(file);
            if (googleDrive.isFolder(file)) {
                collectDriveFiles(session, file.id, driveFiles);
            }
        }
    }

    /**
     * Builds one simulated event per Box item, tagged with its parent id, descending into folders
     * depth-first.
     */
    private void collectBoxItems(Token token, String remoteParentId, List<EventResource> result) throws Exception {
        for (ItemResource r : CloudProviders.box.getFolderItems(token, remoteParentId).entries) {
            result.add(SyncUtils.newEventResource("SIMULATED_ITEM_UPLOAD", r, remoteParentId));
            if (box.isFolder(r)) {
                collectBoxItems(token, r.id, result);
            }
        }
    }

    /**
     * Loads every row of the config, the root row included.
     */
    private List<FileRow> getRowsForConfig(ConfigRow config) {
        QueryBuilder query = new QueryBuilder();
        query.whereEquals("configId", config.id);
        return DatabaseAccess.loadAllWhere(FileRow.class, query);
    }

    private String computeHashFor(Object provider, File file) throws Exception {
        String hash;
        // Only a regular file has a hash, as Box and Google Drive compute it.
        if (!file.isFile()) {
            hash = null;
        } else if (provider instanceof Box) {
            hash = ((Box) provider).computeHash(file);
        } else if (provider instanceof GoogleDrive) {
            hash = ((GoogleDrive) provider).computeHash(file);
        } else if (provider instanceof Dropbox) {
            hash = ((Dropbox) provider).computeHash(file);
        } else {
            throw new UnexpectedException(provider);
        }
        return hash;
    }

    /**
     * Deletes the row's remote item by the handle each provider uses: Box by id and folder flag,
     * Drive by id, Dropbox by lower-case path. Only for Dropbox are expected errors ignored.
     */
    private void removeRemoteItem(Object provider, Token session, FileRow fileRow) throws Exception {
        if (provider instanceof Box) {
            try {
                box.deleteItem(session, fileRow.isDirectory(), fileRow.remoteId);
            } catch (ServerErrorException e) {
                int statusCode = e.statusCode;
            }
        } else if (provider instanceof GoogleDrive) {
            CloudProviders.googleDrive.deleteFile(session, fileRow.remoteId);
        } else if (provider instanceof Dropbox) {
            try {
                dropbox.deleteByPath(session, fileRow.path_lower);
            } catch (ServerErrorException e) {
                if (!SyncUtils.isExpectedError(e)) {
                    throw e;
                }
            }
        } else {
            throw new UnexpectedException(provider);
        }
    }

    /**
     * Creates a remote folder under the parent. Box creates it outright, Drive reuses a same-named
     * folder, and Dropbox builds the path from the parent row's path_lower.
     */
    private Object createRemoteFolder(Object provider, Token session, String remoteId, String remoteName, FileRow fileRow) throws Exception {
        BaseModel model;
        if (provider instanceof Box) {
            model = box.createFolder(session, remoteId, remoteName);
        } else if (provider instanceof GoogleDrive) {
            model = getDriveFolder(session, remoteId, remoteName);
        } else if (provider instanceof Dropbox) {
            String path = joinPathFor(fileRow, remoteName);
            CreateFolderArg a = new CreateFolderArg();
            a.path = path;
            a.autorename = false;
            model = dropbox.createFolder(session, a);
        } else {
            throw new UnexpectedException(provider);
        }
        return model;
    }

    private Object uploadNewFileAny(Object provider, Token session, String remoteId, String remoteName, File file, FileRow fileRow)
        throws Exception {
        BaseModel remote;
        if (provider instanceof Box) {
            remote = box.uploadFile(session, file, remoteId, remoteName);
        } else if (provider instanceof GoogleDrive) {
            remote = CloudProviders.googleDrive.createFile(session, file, remoteId, remoteName);
        } else if (provider instanceof Dropbox) {
            UploadArg a = new UploadArg();
            a.path = joinPathFor(fileRow, remoteName);
            // "add" with no autorename fails on an existing name instead of overwriting a remote
            // file; in modes 1-3 the device's file overwrites it.
            int syncMode = SyncUtils.getConfigRowById(fileRow.configId).syncMode;
            a.mode = syncMode == 1 || syncMode == 2 || syncMode == 3 ? "overwrite" : "add";
            a.autorename = false;
            remote = dropbox.uploadFile(session, a, file);
        } else {
            throw new UnexpectedException(provider);
        }
        return remote;
    }

    /**
     * Uploads new content for an item that already has a row, using the row's etag for Box,
     * remoteId for Drive and path_lower for Dropbox.
     */
    private Object uploadRemoteFile(Object provider, Token session, FileRow filRecord, File file) throws Exception {
        BaseModel remote;
        if (provider instanceof Box) {
            remote = box.uploadFileVersion(session, file, filRecord.remoteId, filRecord.etag);
        } else if (provider instanceof GoogleDrive) {
            remote = CloudProviders.googleDrive.updateFileContent(session, file, filRecord.remoteId);
        } else if (provider instanceof Dropbox) {
            UploadArg m = new UploadArg();
            m.path = filRecord.path_lower;
            m.mode = "overwrite";
            m.autorename = false;
            remote = dropbox.uploadFile(session, m, file);
        } else {
            throw new UnexpectedException(provider);
        }
        return remote;
    }

    /**
     * Rebuilds a relocated parent before a local upload: Box with the Fail policy, Drive by name.
     * Dropbox works by path and needs nothing.
     */
    private void relocateRemoteFor(Object provider, Token session, ConfigRow config, FileRow fileRow) throws Exception {
        if (provider instanceof Box) {
            relocateRemoteOverwrite(session, config, fileRow, ConflictPolicy.Fail);
        } else if (provider instanceof GoogleDrive) {
            relocateRemote(session, config, fileRow);
        } else if (!(provider instanceof Dropbox)) {
            throw new UnexpectedException(provider);
        }
    }

    private String joinPathFor(FileRow fileRow, String childName) {
        return joinPath(fileRow.path_lower, childName);
    }

    private String joinPath(String parent, String childName) {
        // Joins with java.io.File, so the separator is the platform's, which is "/" on Android.
        return CommonUtils.newFile(parent, childName).getPath();
    }

    private Object getProviderForTask(SyncTask task) {
        return getProviderForConfig(task.config);
    }

    private Object getProviderForConfig(ConfigRow config) {
        return getProviderForOAuth(getOAuthRow(config));
    }

    private Object getProviderForOAuth(OAuthRow oauth) {
        return getProviderById(oauth.oauthProviderId);
    }

    /**
     * The one place mapping provider ids: 7 is Dropbox, 6 Google Drive and 8 Box; any other id
     * throws.
     */
    private static Object getProviderById(int id) {
        CloudProvider provider;
        if (id == 7) {
            provider = CloudProviders.dropbox;
        } else if (id == 6) {
            provider = CloudProviders.googleDrive;
        } else if (id == 8) {
            provider = CloudProviders.box;
        } else {
            throw new UnexpectedException(id);
        }
        return provider;
    }

    /**
     * Writes a one-line summary of a Box event and its source, doing nothing when the event is
     * null or the category is turned off.
     */
    private void logBoxEvent(String category, String logMessage, EventResource event) {
        if (event == null) {
            return;
        }

        if (Track.isDisabled(category)) {
            return;
        }

        // The trimmed prefix is followed by one space, so the summary reads the same whatever
        // spacing the caller's text ends with.
        logMessage = CommonUtils.trimString(logMessage) + " ";

        ItemResource source = event.source;

        if (source != null) {
            String sourceParentId = null;
            String sourceParentName = null;

            if (source.parent != null) {
                sourceParentId = source.parent.id;
                sourceParentName = source.parent.name;
            }

            Track.me(
                    category,
                    logMessage + "event { event_type: %s, event_id: %s, source: { id: %s, name: %s, type: %s, etag: %s, hash: %s, parent_id: %s, parent_name: %s } }",
                    event.event_type,
                    event.event_id,
                    source.id,
                    source.name,
                    source.type,
                    source.etag,
                    source.sha1,
                    sourceParentId,
                    sourceParentName
            );
        } else {
            Track.me(
                    category,
                    logMessage + "event { event_type: %s, event_id: %s, source: null }",
                    event.event_type,
                    event.event_id
            );
        }
    }

    /**
     * Deferred Google Drive sync of one folder pair; the token is read when the action runs.
     */
    static class DriveSyncAction implements ThrowingAction {
        final SyncEngine engine;
        private final ConfigRow configRow;
        private final SyncSession session;
        private final File file;

        /**
         * Holds everything syncGoogleDrive needs except the token, which run fetches.
         */
        DriveSyncAction(SyncEngine cls, ConfigRow configRow, SyncSession syncSession, File file) {
            engine = cls;
            this.configRow = configRow;
            session = syncSession;
            this.file = file;
        }

        @Override
        public void run() throws Exception {
            Token oauth = SyncUtils.getOAuthForConfigRow(configRow);
            engine.syncGoogleDrive(session, oauth, configRow, file);
        }
    }

    /**
     * Deferred Box sync of one folder pair; the trailing int passed to syncBox is always 0.
     */
    static class BoxSyncAction implements ThrowingAction {
        final SyncEngine engine;
        private final ConfigRow configRow;
        private final SyncSession session;
        private final File file;

        /**
         * Holds everything syncBox needs except the token, which run fetches.
         */
        BoxSyncAction(SyncEngine cls, ConfigRow configRow, SyncSession syncSession, File file) {
            engine = cls;
            this.configRow = configRow;
            session = syncSession;
            this.file = file;
        }

        @Override
        public void run() throws Exception {
            Token oauth = SyncUtils.getOAuthForConfigRow(configRow);
            engine.syncBox(session, oauth, configRow, file, 0);
        }
    }

    /**
     * Orders FileRow objects by id alone; rows sharing an id compare as equal.
     */
    static class RowIdComparator implements Comparator<FileRow> {
        @Override
        public int compare(FileRow a, FileRow b) {
            // Compares the int ids, giving ascending id order.
            return Integer.compare(a.id, b.id);
        }
    }

    static class HashIdKey implements KeyExtractor<SyncFileKey> {
        @Override
        public String key(SyncFileKey a) {
            // Joins hash and id with a bar: hash "abc" and id "42" give "abc|42", and a null hash
            // gives "null|42".
            return String.format("%s|%s", a.hash, a.id);
        }
    }

    static class NamePathMatch implements BiPredicate<LocalFileEntry, RemoteFileEntry> {
        @Override
        public boolean test(LocalFileEntry a, RemoteFileEntry b) {
            // Matches when both name and path are equal; two null names, or two null paths, count
            // as equal for CommonUtils.areEqual if it treats nulls alike.
            return CommonUtils.areEqual(a.name, b.name) && CommonUtils.areEqual(a.path, b.path);
        }
    }
}
