/*
 * Uploads the photo paths held in a task detail bean. Each path that doesn't yet start with http
 * is compressed with Luban and uploaded through CosUploadHelper, and its slot in the same list is
 * overwritten with the returned URL, so the bean handed to the listener gradually carries URLs.
 * upLoadImage chooses the route: on a weak network it only saves the bean as JSON, otherwise it
 * walks either the electrical-asset tree (task type 1) or the asset-job tree. The singleton's
 * boolean fields are shared by every run and read again inside the asynchronous callbacks, and the
 * first upload error clears a success flag that stops the later uploads of that run. The listener
 * may get onSucc many times in one run.
 */
package com.norronex.activity.mainPage.feigetask.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.FileUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ThreadPoolUtils;

import java.io.File;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片上传工具类
 */

public class ImageUploadUtils {

    /**
     * Lazily created shared instance; every flag field below lives on it, so back-to-back or
     * overlapping upload runs read and write the same flags.
     */
    private static ImageUploadUtils instance;
    /**
     * Failure flag of the asset-job route: sopUploadimg sets it back to true at its start, the
     * first upload error clears it, and while it is false new compressions stop the walk and
     * finished compressions skip their upload.
     */
    boolean upLoadSucc = true;
    /**
     * True until sopUploadimg meets its first procedure with a non-empty snapList; while true, an
     * empty snapList triggers onSucc and clears it, so that callback fires at most once per run
     * because sopUploadimg resets it.
     */
    boolean procedureEmpty = true;
    boolean snapListEmpty = true;
    /**
     * Written only by setOnImageUploadListner; the upload methods call the listener passed to them
     * as an argument.
     */
    public OnImageUploadListner onImageUploadListner;
    /**
     * Electrical-route counterpart of upLoadSucc; upLoadImage sets it to true before each run, and
     * it is cleared by the first upload error or by the first compression error in a procedure's
     * own snapList.
     */
    boolean electricalUpLoadSucc = true;
    /**
     * Electrical counterpart of procedureEmpty; none of the shown methods set it back to true, so
     * once a non-empty procedure snapList has been seen it stays false on the singleton and the
     * empty-snapList onSucc no longer fires on later runs.
     */
    boolean electricalProcedureEmpty = true;
    boolean electricalSnapListEmpty = true;
    /**
     * Whether the listener has been called back in the current pass; each route resets it at its
     * start, and it is checked after a loop to send a closing onSucc when no branch has reported
     * yet.
     */
    boolean isBacked = false;

    private ImageUploadUtils(){};

    /**
     * Double-checked lazy creation: the outer null check skips the lock once the instance exists,
     * and the inner one keeps two threads that both saw null from creating two instances.
     */
    public static ImageUploadUtils getInstance() {

        if(instance == null) {
            synchronized (ImageUploadUtils.class) {
                if(instance == null ) {
                    instance = new ImageUploadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the electrical failure flag, then either saves the bean offline or starts the upload
     * route chosen by SopTypeUtils. Results come only through listner, some synchronously before
     * this returns and some later from compression and upload callbacks.
     */
    public void upLoadImage(Activity activity,TaskDetailBean taskDetailBean, DaoSession daoSession  , FeigeTaskDetail feigeTaskDetail, OnImageUploadListner listner){
        electricalUpLoadSucc = true;
        // A weak network skips uploading entirely, so the saved bean keeps its local file paths.
        if(!FeigeNetWork.isWeakNetwork()) {
            // Type 1 comes from the JD_ZQ and JD_LS task codes, whose photos sit under
            // electricalAssetList; types 2 and 3 both take the assetJobList route.
            if (1 == SopTypeUtils.getSopType(taskDetailBean)) {
                jidianSopUploadImg(activity, taskDetailBean, daoSession, feigeTaskDetail, listner);
            } else {//sop上传图片
                sopUploadimg(activity, taskDetailBean, daoSession, feigeTaskDetail, listner);
            }
        } else  {
            // The whole bean, local paths included, is serialised to JSON and stored with the task
            // id as a string; insertOrReplace overwrites an existing row with the same key, and
            // success is reported at once.
            feigeTaskDetail.taskId = ""+taskDetailBean.taskId;
            feigeTaskDetail.detail = new Gson().toJson(taskDetailBean);
            daoSession.getFeigeTaskDetailDao().insertOrReplace(feigeTaskDetail);
            if(null != listner) {
                listner.onSucc(taskDetailBean,daoSession,feigeTaskDetail);
            }
        }
    }

    /**
     * 机电上传
     * @param activity
     * @param taskDetailBean
     * @param daoSession
     * @param feigeTaskDetail
     * @param listner
     */
    private void jidianSopUploadImg(Activity activity,TaskDetailBean taskDetailBean, DaoSession daoSession  , FeigeTaskDetail feigeTaskDetail, OnImageUploadListner listner){
        LogUtil.e("wft ", " taskDetailBean  "+new Gson().toJson(taskDetailBean));
        // Only isBacked is reset here; electricalUpLoadSucc is reset by upLoadImage and the two
        // electrical empty flags keep their values from earlier runs.
        isBacked = false;
        // A null bean or an empty electricalAssetList goes to the final else branch and reports
        // success with nothing uploaded.
        if (taskDetailBean != null && taskDetailBean.electricalAssetList != null && taskDetailBean.electricalAssetList.size() != 0) {
            // Walks asset, then sopList, then procedure; each non-empty level descends and each
            // empty or null level reports onSucc by itself, which is one reason a run can call
            // onSucc many times.
            for (TaskDetailBean.ElectricalAssetList electricalAssetList : taskDetailBean.electricalAssetList) {
                if (electricalAssetList != null && electricalAssetList.sopList != null && electricalAssetList.sopList.size() !=0) {
                    for (TaskDetailBean.ElectricalAssetList.SopList sopList : electricalAssetList.sopList) {
                        if (sopList != null && sopList.electricalProcedures != null && sopList.electricalProcedures.size() != 0) {
                            for (int pi = 0; pi < sopList.electricalProcedures.size(); pi++) {
                                // Because && binds tighter than ||, the body runs when the
                                // procedure is non-null with a snapList, when it is null, or when
                                // its operateName is the single-select label; only a non-null
                                // procedure with a null snapList that isn't single-select reaches
                                // the else branch.
                                if (null != sopList.electricalProcedures.get(pi) && sopList.electricalProcedures.get(pi).snapList != null || null == sopList.electricalProcedures.get(pi) || "单选".equals(sopList.electricalProcedures.get(pi).operateName) ) {
                                    // A single-select procedure can carry photo children: only a
                                    // child whose relatedOption equals the first checked option
                                    // and whose operateName is the take-photo label gets its
                                    // snapList uploaded. With checked option A and two photo
                                    // children related to A and B, only A's photos are processed.
                                    if ("单选".equals(sopList.electricalProcedures.get(pi).operateName)) {
                                        List<TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children> children = sopList.electricalProcedures.get(pi).children;
                                        // Needs non-empty children and a non-empty first checked
                                        // option; otherwise no child is visited and only the
                                        // procedure's own snapList below is handled.
                                        if (children != null && children.size() > 0 && sopList.electricalProcedures.get(pi).checkedOptionList!=null && !TextUtils.isEmpty(sopList.electricalProcedures.get(pi).checkedOptionList.get(0))) {
                                            for (int ci = 0; ci < children.size(); ci++) {
                                                if (sopList.electricalProcedures.get(pi).checkedOptionList.get(0).equals(children.get(ci).relatedOption)) {
                                                    if (children.get(ci).operateName.equals("拍照")) {
                                                        List<String> childSnapList = children.get(ci).snapList;
                                                        if (childSnapList != null && childSnapList.size() > 0) {
                                                            for (int i = 0; i < childSnapList.size(); i++) {
                                                                // Keeping these entries as they are means a repeated
                                                                // run uploads only the paths that are still local.
                                                                if (childSnapList.get(i).startsWith("http")) {//图片地址已上传,直接跳过上传流程
                                                                    childSnapList.set(i, childSnapList.get(i));
                                                                    sopList.electricalProcedures.get(pi).children.get(ci).snapList = childSnapList;
                                                                } else {

                                                                    // ignoreBy(248) is Luban's size threshold in KB
                                                                    // below which a file isn't compressed, and the
                                                                    // filter keeps empty paths and .gif files (in any
                                                                    // letter case) out of compression.
                                                                    Luban.Builder builder = Luban.with(activity)
                                                                            .load(childSnapList.get(i))
                                                                            .ignoreBy(248)
                                                                            .filter(new CompressionPredicate() {
                                                                                @Override
                                                                                public boolean apply(String path) {
                                                                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                                                                }
                                                                            });

                                                                    // Anonymous classes can capture only final locals,
                                                                    // so the loop values are copied; each callback then
                                                                    // keeps the photo, procedure and child index it was
                                                                    // created with.
                                                                    final int finalI = i;
                                                                    final int finalPi = pi;
                                                                    final int finalI1 = ci;
                                                                    final List<String> finalChildSnapList2 = childSnapList;
                                                                    final TaskDetailBean.ElectricalAssetList.SopList finalSopList = sopList;
                                                                    // launch() starts the compression; its result comes
                                                                    // back through onSuccess or onError of this
                                                                    // listener.
                                                                    builder.setCompressListener(new OnCompressListener() {
                                                                        @Override
                                                                        public void onStart() {
                                                                        }

                                                                        @Override
                                                                        public void onSuccess(File file) {
                                                                            // Once an upload in this route has failed, later
                                                                            // compressions finish without uploading.
                                                                            if (electricalUpLoadSucc) {
                                                                                LogUtil.e("wft ", " 阿里云 oss " + "uploadFiles :" + file.getAbsolutePath());
                                                                                // Hands the indices, list and sopList to the helper;
                                                                                // CosCallBackFeige passes them back in onSuccess,
                                                                                // where parameters of the same names shadow these
                                                                                // finals.
                                                                                CosUploadHelper.getInstance().uploadFile(file.getAbsolutePath(), finalI, finalPi, finalI1, finalChildSnapList2, finalSopList, new CosUploadHelper.CosCallBackFeige() {
                                                                                    @Override
                                                                                    public void onSuccess(final String url,final int finalI,final int finalPi,final int finalI1,final List<String> finalChildSnapList2,final TaskDetailBean.ElectricalAssetList.SopList finalSopList) {
                                                                                        LogUtil.e("wft ", " 阿里云 oss " + "onSuccess :" + url + "");
                                                                                        // Replaces the local path in its own slot with the
                                                                                        // returned URL; for a two-entry list whose entry 1
                                                                                        // was local, entry 1 becomes the URL and entry 0
                                                                                        // stays. Success is then reported with the whole
                                                                                        // bean, once per finished upload.
                                                                                        finalChildSnapList2.set(finalI, url);
                                                                                        finalSopList.electricalProcedures.get(finalPi).children.get(finalI1).snapList = finalChildSnapList2;
                                                                                        if (null != listner) {
                                                                                            isBacked = true;
                                                                                            listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                                                                                        }
                                                                                    }

                                                                                    @Override
                                                                                    public void onError(Exception clientException,final Exception serviceException) {
                                                                                        LogUtil.e("wft ", " 阿里云 oss " + "onError :" + "");
                                                                                        // The flag is cleared before onFail, so only the
                                                                                        // first upload error of the run reaches the listener
                                                                                        // and later uploads are skipped.
                                                                                        if (null != listner && electricalUpLoadSucc) {
                                                                                            electricalUpLoadSucc = false;
                                                                                            isBacked = true;
                                                                                            listner.onFail();
                                                                                        }
                                                                                    }

                                                                                    // Upload progress is ignored.
                                                                                    @Override
                                                                                    public void process(long currentSize, long totalSize) {

                                                                                    }
                                                                                });

                                                                            } else {
                                                                                return;
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(Throwable e) {
                                                                            // A compression error for a child photo calls onFail
                                                                            // without clearing electricalUpLoadSucc, so the
                                                                            // other child photos still upload.
                                                                            LogUtil.e("wft ", " Luban " + "onError :" + e.getLocalizedMessage() + "");
                                                                            if (null != listner) {
                                                                                listner.onFail();
                                                                                isBacked = true;
                                                                                return;
                                                                            }
                                                                        }
                                                                    }).launch();

                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Runs for every procedure that entered the block,
                                    // single-select or not, after any child photos have been
                                    // started.
                                    List<String> snapList = sopList.electricalProcedures.get(pi).snapList;
                                    if (snapList != null && snapList.size() != 0) {
                                        // Marks that a non-empty procedure snapList has been seen,
                                        // which suppresses the empty-snapList onSucc for later
                                        // procedures.
                                        electricalProcedureEmpty = false;
                                        for (int i = 0; i < snapList.size(); i++) {
                                            LogUtil.e("wft ", " 阿里云 oss " + "path :" + snapList.get(i) + "");
                                            if (snapList.get(i).startsWith("http")) {//图片地址已上传,直接跳过上传流程
                                                snapList.set(i, snapList.get(i));
                                                sopList.electricalProcedures.get(pi).snapList = snapList;
                                            } else {
                                                electricalSnapListEmpty = false;
                                                // If an earlier upload already failed, calls onFail
                                                // and abandons the rest of the walk; with no
                                                // listener, execution falls through to the
                                                // compression below.
                                                if (!electricalUpLoadSucc) {
                                                    if(null != listner){
                                                        listner.onFail();
                                                        return;
                                                    }
                                                }
                                                Luban.Builder builder = Luban.with(activity)
                                                        .load(snapList.get(i))
                                                        .ignoreBy(248)
                                                        .filter(new CompressionPredicate() {
                                                            @Override
                                                            public boolean apply(String path) {
                                                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                                            }
                                                        });

                                                // Captured copies for the callbacks; the photo index
                                                // is passed to uploadFile both as the photo index
                                                // and as the child index.
                                                final int finalI = i;
                                                final int finalPi1 = pi;
                                                final List<String> finalSnapList = snapList;
                                                final TaskDetailBean.ElectricalAssetList.SopList finalSopList1 = sopList;
                                                OnCompressListener onCompressListener;
                                                builder.setCompressListener(onCompressListener = new OnCompressListener() {
                                                    @Override
                                                    public void onStart() {
                                                    }

                                                    @Override
                                                    public void onSuccess(File file) {
                                                        if (electricalUpLoadSucc) {
                                                            LogUtil.e("wft ", " 阿里云 oss " + "uploadFiles :" + file.getAbsolutePath());
                                                            // The onSuccess parameters shadow the captured
                                                            // finals, and the URL is written using the photo and
                                                            // procedure indices passed back to it.
                                                            CosUploadHelper.getInstance().uploadFile(file.getAbsolutePath(), finalI, finalPi1, finalI, finalSnapList, finalSopList1, new CosUploadHelper.CosCallBackFeige() {
                                                                @Override
                                                                public void onSuccess(String url,final int finalI,final int finalPi1,final int finalI1,final List<String> finalSnapList,final TaskDetailBean.ElectricalAssetList.SopList finalSopList) {
                                                                    LogUtil.e("wft ", " 阿里云 oss " + "onSuccess :" + url + "");
                                                                    finalSnapList.set(finalI, url);
                                                                    finalSopList.electricalProcedures.get(finalPi1).snapList = finalSnapList;
                                                                    if (null != listner) {
                                                                        isBacked = true;
                                                                        listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                                                                    }

                                                                }

                                                                @Override
                                                                public void onError(Exception clientException,final Exception serviceException) {
                                                                    LogUtil.e("wft ", " 阿里云 oss " + "onError :" + "");
                                                                    if (null != listner && electricalUpLoadSucc) {
                                                                        electricalUpLoadSucc = false;
                                                                        isBacked = true;
                                                                        listner.onFail();
                                                                    }
                                                                }

                                                                @Override
                                                                public void process(long currentSize, long totalSize) {

                                                                }
                                                            });

                                                        } else {
                                                            return;
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        LogUtil.e("wft ", " Luban " + "onError :" + e.getLocalizedMessage() + "");
                                                        // Unlike the child-photo branch, this compression
                                                        // error also clears electricalUpLoadSucc, so only
                                                        // the first such error reaches onFail and later
                                                        // uploads are skipped.
                                                        if (null != listner && electricalUpLoadSucc) {
                                                            electricalUpLoadSucc = false;
                                                            isBacked = true;
                                                            listner.onFail();
                                                            return;
                                                        }
                                                    }
                                                }).launch();
                                            }
                                        }
                                    } else {
                                        // An empty procedure snapList reports success only while
                                        // electricalProcedureEmpty is still true, and clears it.
                                        if (electricalProcedureEmpty && null != listner) {
                                            electricalProcedureEmpty = false;
                                            isBacked = true;
                                            listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                                        }
                                    }
                                } else {
                                    // Reached by a non-null procedure with a null snapList that
                                    // isn't single-select; each such procedure reports success.
                                    if (null != listner) {
                                        isBacked = true;
                                        listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                                    }
                                }
                            }
                        } else {
                            // A sopList with no procedures reports success by itself.
                            if (null != listner) {
                                isBacked = true;
                                listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                            }
                        }
                    }
                    // Closing success for this asset when no branch has reported yet, for example
                    // when every photo only started a compression whose callbacks have not yet set
                    // isBacked.
                    if(!isBacked) {
                        if (null != listner) {
                            isBacked = true;
                            listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                        }
                    }

                } else {
                    // An asset without a sopList reports success, and the walk goes on to the next
                    // asset.
                    if(null != listner) {
                        listner.onSucc(taskDetailBean,daoSession,feigeTaskDetail);
                    }
                }
            }
        }else {
            // Nothing to upload, so success is reported immediately.
            if(null != listner) {
                isBacked = true;
                listner.onSucc(taskDetailBean,daoSession,feigeTaskDetail);
            }
        }



    }

    /**
     * sop上传
     * @param activity
     * @param taskDetailBean
     * @param daoSession
     * @param feigeTaskDetail
     * @param listner
     */
    private void sopUploadimg(Activity activity,TaskDetailBean taskDetailBean, DaoSession daoSession  , FeigeTaskDetail feigeTaskDetail, OnImageUploadListner listner) {
        // Resets every flag of this route, so each run starts with no failure recorded and the
        // empty-snapList callback armed.
        upLoadSucc = true;
        procedureEmpty = true;
        snapListEmpty = true;
        isBacked = false;
        if (taskDetailBean != null && taskDetailBean.assetJobList != null && taskDetailBean.assetJobList.size() != 0) {
            for (TaskDetailBean.AssetJobList assetJobList : taskDetailBean.assetJobList) {
                if (assetJobList != null && assetJobList.sopList != null && assetJobList.sopList.size() != 0) {
                    for (TaskDetailBean.AssetJobList.SopList sopList : assetJobList.sopList) {
                        if (sopList != null && sopList.procedures != null && sopList.procedures.size() != 0) {
                            for (int i = 0; i < sopList.procedures.size(); i++) {
                                // A null procedure or null snapList goes to the else branch and
                                // reports success; this route has no single-select child handling.
                                if (null != sopList.procedures.get(i) && sopList.procedures.get(i).snapList != null) {
                                    List<String> snapList = sopList.procedures.get(i).snapList;
                                    if (snapList != null && snapList.size() != 0) {
                                        procedureEmpty = false;
                                        for (int j = 0; j < snapList.size(); j++) {
                                            LogUtil.e("wft ", " 阿里云 oss " + "path :" + snapList.get(j) + "");
                                            if (snapList.get(j).startsWith("http")) {//图片地址已上传,直接跳过上传流程
                                                snapList.set(j, snapList.get(j));
                                                sopList.procedures.get(i).snapList = snapList;
                                            } else {
                                                snapListEmpty = false;
                                                // A failure already recorded by an earlier callback
                                                // ends the whole walk here without calling the
                                                // listener, since that error already called onFail.
                                                if (!upLoadSucc) return;
                                                // Same compression settings as the electrical route:
                                                // a 248 KB threshold and no compression for empty or
                                                // .gif paths.
                                                Luban.Builder builder = Luban.with(activity)
                                                        .load(snapList.get(j))
                                                        .ignoreBy(248)
                                                        .filter(new CompressionPredicate() {
                                                            @Override
                                                            public boolean apply(String path) {
                                                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                                            }
                                                        });

                                                // Final copies so each callback writes back to the
                                                // slot, procedure and list it was started for.
                                                final List<String> finalSnapList1 = snapList;
                                                final int finalJ = j;
                                                final TaskDetailBean.AssetJobList.SopList finalSopList = sopList;
                                                final int finalI = i;
                                                builder.setCompressListener(new OnCompressListener() {
                                                    @Override
                                                    public void onStart() {
                                                    }

                                                    @Override
                                                    public void onSuccess(final File file) {
                                                        LogUtil.e("wft ", "file 大小 : " + FileUtils.getFileOrFilesSize(file.getAbsolutePath(), 2));
                                                        // The upload call runs on a ThreadPoolUtils worker;
                                                        // upLoadSucc is read again there, so a failure
                                                        // recorded in the meantime skips this upload.
                                                        ThreadPoolUtils.getIntance().executor(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (upLoadSucc) {
                                                                    CosUploadHelper.getInstance().uploadFile(file.getAbsolutePath(), new CosUploadHelper.CosCallBack() {
                                                                        @Override
                                                                        public void onSuccess(String url, String metaData) {
                                                                            LogUtil.e("wft ", " 阿里云 oss " + "onSuccess :" + url + "");
                                                                            // Puts the URL in the photo's own slot and reports
                                                                            // success with the whole bean, once per finished
                                                                            // upload.
                                                                            finalSnapList1.set(finalJ, url);
                                                                            finalSopList.procedures.get(finalI).snapList = finalSnapList1;
                                                                            if (null != listner) {
                                                                                isBacked = true;
                                                                                listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(Exception clientException, Exception serviceException) {
                                                                            LogUtil.e("wft ", " 阿里云 oss " + "onError :" + "");
                                                                            // Clearing the flag first lets only the first upload
                                                                            // error reach onFail and stops uploads that haven't
                                                                            // started yet.
                                                                            if (null != listner && upLoadSucc) {
                                                                                upLoadSucc = false;
                                                                                isBacked = true;
                                                                                listner.onFail();
                                                                            }

                                                                        }

                                                                        @Override
                                                                        public void process(long currentSize, long totalSize) {

                                                                        }
                                                                    });

                                                                } else {
                                                                    return;
                                                                }
                                                            }
                                                        });


                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // A compression error calls onFail each time,
                                                        // without clearing upLoadSucc or setting isBacked,
                                                        // so the other photos keep uploading.
                                                        LogUtil.e("wft ", " Luban " + "onError :" + e.getLocalizedMessage() + "");
                                                        if (null != listner) {
                                                            listner.onFail();
                                                        }
                                                    }
                                                }).launch();
                                            }
                                        }
                                    } else {
                                        // Reports success for an empty procedure snapList at most
                                        // once per run, and only if no non-empty list came before
                                        // it.
                                        if (procedureEmpty && null != listner) {
                                            procedureEmpty = false;
                                            isBacked = true;
                                            listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                                        }
                                    }

                                } else {
                                    if (null != listner) {
                                        isBacked = true;
                                        listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                                    }
                                }
                            }
                            // Closing success for this sopList when none of its procedures has
                            // reported, for example when every photo only started an asynchronous
                            // upload.
                            if (!isBacked) {
                                if (null != listner) {
                                    isBacked = true;
                                    listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                                }
                            }
                        } else {
                            if (null != listner) {
                                isBacked = true;
                                listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                            }
                        }
                    }
                } else {
                    // An asset without a sopList reports success and breaks, so the assets after
                    // it are not walked at all.
                    if (null != listner) {
                        isBacked = true;
                        listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
                    }
                    break;
                }
            }
        } else {
            // A null bean or no asset jobs: success is reported with nothing uploaded.
            if (null != listner) {
                isBacked = true;
                listner.onSucc(taskDetailBean, daoSession, feigeTaskDetail);
            }
        }
    }

    public void setOnImageUploadListner(OnImageUploadListner listner) {
        this.onImageUploadListner = listner;
    }

    /**
     * Callback pair for an upload run: onSucc carries the bean, whose snap lists may hold URLs by
     * then, with the session and detail that were passed in; onFail carries no details.
     */
    public  interface OnImageUploadListner {

        void onSucc(TaskDetailBean taskDetailBean, DaoSession daoSession, FeigeTaskDetail feigeTaskDetail);
        void onFail();
    }


}
