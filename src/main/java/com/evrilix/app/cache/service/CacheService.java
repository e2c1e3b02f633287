/*
 * Runs a cache service that answers data requests from memory, a database or the network, with all
 * routing done by messages to one handler. A request first waits on a background thread until the
 * cache reports it is initialized, then goes to database deserialization. A DB_SERIALIZATION
 * message starts a request thread that picks memory, database or network from the bean's cache
 * flag and source mode. Network and database results come back to the handler, which delivers them
 * and, for non-empty results, fills the memory cache. Other code reaches the handler through the
 * static self reference set in onCreate.
 */
package com.evrilix.app.cache.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.BaseBean;
import com.evrilix.app.cache.bean.DataBean;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.db.DBHelper;
import com.evrilix.app.cache.db.DBService;
import com.evrilix.app.cache.net.HttpRequest;
import com.evrilix.app.cache.util.CacheModular;
import com.evrilix.app.cache.util.MLog;
import com.evrilix.app.cache.util.SendMessage;
import com.evrilix.app.cache.util.MessageCode.CacheCode;
import com.evrilix.app.cache.util.MessageCode.DBCode;
import com.evrilix.app.cache.util.MessageCode.DataCode;
import com.evrilix.app.cache.util.MessageCode.NetCode;

import java.util.List;

/**
 * 缓存框架核心服务类
 */
public class CacheService extends Service {

    /**
     * 服务实例化对象
     */
    public static CacheService self;
    /**
     * Written by the handler on CACHE_INIT and read by the polling threads; volatile makes that
     * write visible to them without locking.
     */
    private volatile boolean isInitFinish = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published here so that background threads can post to cacheHandler through
        // CacheService.self, as the DATA_REQUEST waiter does.
        self = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DBService.getDBService(self).closeDB();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Database setup runs on each start command rather than in onCreate; the DB_INIT and
        // CACHE_INIT cases below react to its progress.
        DBHelper.getDBHelper().init(self);
    }

    /**
     * 主控制处理器
     */
    public Handler cacheHandler = new Handler() {
        // Built with the no-argument constructor, the handler runs on the looper of the thread
        // that constructed the service, so the cases below run one at a time in message order, and
        // the waiting and request work is pushed to separate threads.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case DataCode.DATA_REQUEST: // 等待缓存初始化完成后再加载数据
                    DataBean dataBean = (DataBean) msg.obj;
                    // A separate thread does the waiting so that the handler thread stays free to
                    // receive the CACHE_INIT message that ends it. With polling every 500 ms, if
                    // initialization finishes 1.2 s after the request, the checks at 0, 0.5 and
                    // 1.0 s fail and the check at 1.5 s passes.
                    Thread thread = new Thread() {
                        public void run() {
                            while (!isInitFinish) {
                                MLog.i("正在初始化。。。");
                                try {
                                    sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The incoming message is recycled by the looper after dispatch, so a
                            // new one carries the bean back.
                            Message msg = new Message();
                            msg.what = DataCode.DATA_WAIT_INIT;
                            msg.obj = dataBean;
                            CacheService.self.cacheHandler.sendMessage(msg);
                        }
                    };
                    thread.start();
                    break;

                case DataCode.DATA_WAIT_INIT: // 缓存框架已准备好；
                    MLog.i("缓存框架已准备好");
                    DBHelper.getDBHelper().dbDeserialization((DataBean) msg.obj, ((DataBean) msg.obj).getRegisterBean());
                    break;

                // The request thread runs off the handler thread; the database and network work it
                // starts is handled by the cases below.
                case DBCode.DB_SERIALIZATION: // 请求数据；
                    new DataRequestThread((DataBean) msg.obj).start();
                    break;

                case DataCode.ERROR: // 请求出错；
                    MLog.e("服务器报错了！");
                    MessageDataBean messageDataBean = new MessageDataBean();
                    messageDataBean.setMessage(getResources().getString(R.string.tap_not_net));
                    // The reply text comes from the tap_not_net string resource, so the
                    // NullPointerException path in netRequest reaches the caller as this fixed
                    // message.
                    SendMessage.sendFinalData(((DataBean) msg.obj), messageDataBean);
                    break;

                case NetCode.GET_DATA_FROM_NET: // 请求成功：
                    // 从网络获取数据。如果数据正确，将数据添加到缓存例，并修改数据库数据。
                    DataBean netDataBean = (DataBean) msg.obj;
                    // For both cached sources, a non-empty result is delivered first. Then every
                    // entry of the data map, not only the registered bean's, goes into memory, and
                    // the whole bean is written to the database. A null or empty list is delivered
                    // without touching either store. For example, 3 items under the registered
                    // bean name are delivered, cached and written, while 0 items are only
                    // delivered.
                    if (netDataBean.isCache()) {
                        switch (netDataBean.getSource()) {
                            case DataCode.MODEL_CACHE_FROM_CACHE_TO_NET:
                                if (netDataBean.getDataMap() != null
                                        && netDataBean.getDataMap().get(netDataBean.getRegisterBean().getBeanName())
                                        .getDataList() != null && netDataBean.getDataMap()
                                        .get(netDataBean.getRegisterBean().getBeanName()).getDataList()
                                        .size() != 0) {
                                    SendMessage.sendFinalData(netDataBean);
                                    for (String keyString : netDataBean.getDataMap().keySet()) {
                                        CacheModular.add(keyString, netDataBean.getDataMap().get(keyString));
                                    }
                                    DBHelper.getDBHelper().dbOperations(netDataBean, DBCode.DB_WRITE_MODEL);
                                } else {
                                    SendMessage.sendFinalData(netDataBean);
                                }
                                break;

                            case DataCode.MODEL_CACHE_FROM_NET_TO_DB:
                                if (netDataBean.getDataMap() != null
                                        && netDataBean.getDataMap().get(netDataBean.getRegisterBean().getBeanName())
                                        .getDataList() != null
                                        && netDataBean.getDataMap()
                                        .get(netDataBean.getRegisterBean().getBeanName()).getDataList()
                                        .size() != 0) {
                                    SendMessage.sendFinalData(netDataBean);
                                    for (String keyString : netDataBean.getDataMap().keySet()) {
                                        CacheModular.add(keyString, netDataBean.getDataMap().get(keyString));
                                    }
                                    DBHelper.getDBHelper().dbOperations(netDataBean, DBCode.DB_WRITE_MODEL);
                                } else {
                                    SendMessage.sendFinalData(netDataBean);
                                }
                                break;
                        }
                    } else {
                        // Without caching, both branches deliver the result unchanged, so nothing
                        // is stored.
                        if (netDataBean.getDataMap() != null
                                && netDataBean.getDataMap().get(netDataBean.getRegisterBean().getBeanName())
                                .getDataList() != null && netDataBean.getDataMap()
                                .get(netDataBean.getRegisterBean().getBeanName()).getDataList().size() != 0) {
                            SendMessage.sendFinalData(netDataBean);
                        } else {
                            SendMessage.sendFinalData(netDataBean);
                        }
                    }
                    break;

                case DBCode.GET_DATA_FROM_DB: // 数据库查询结果；
                    DataBean dbDataBean = (DataBean) msg.obj;
                    switch (dbDataBean.getSource()) {
                        case DataCode.MODEL_CACHE_FROM_CACHE_TO_NET:
                            // A null map means the database had nothing for this request, so the
                            // request falls through to the network; the GET_DATA_FROM_NET case
                            // then stores the answer.
                            if (dbDataBean.getDataMap() == null) {
                                netRequest(dbDataBean);
                            } else {
                                SendMessage.sendFinalData(dbDataBean);
                                for (String keyString : dbDataBean.getDataMap().keySet()) {
                                    CacheModular.add(keyString, dbDataBean.getDataMap().get(keyString));
                                }
                            }
                            break;

                        case DataCode.MODEL_CACHE_FROM_NET_TO_DB:
                            // Unlike the network case, a database result is delivered in both
                            // branches; only a non-empty list is copied into memory, and nothing
                            // is written back to the database.
                            if (dbDataBean.getDataMap().get(dbDataBean.getRegisterBean().getBeanName())
                                    .getDataList() != null
                                    && dbDataBean.getDataMap()
                                    .get(dbDataBean.getRegisterBean().getBeanName()).getDataList()
                                    .size() != 0) {
                                SendMessage.sendFinalData(dbDataBean);
                                for (String keyString : dbDataBean.getDataMap().keySet()) {
                                    CacheModular.add(keyString, dbDataBean.getDataMap().get(keyString));
                                }
                            } else {
                                SendMessage.sendFinalData(dbDataBean);
                            }
                            break;

                        case DataCode.MODEL_DB_OPERATION:
                            SendMessage.sendFinalData(dbDataBean);
                            break;
                    }
                    break;

                case DBCode.DB_INIT: // 数据库开启成功；
                    MLog.i("数据库初始化成功！");
                    // Model setup is tied to the database-open event, while readiness for requests
                    // is marked separately by CACHE_INIT.
                    CacheModular.init();// 初始化数据模型;
                    break;

                case DataCode.MODEL_DB_OPERATION: // 按指定类型执行数据库操作;
                    DataBean dataBaseBean = (DataBean) msg.obj;
                    // The operation type comes from the bean, so the caller decides which database
                    // operation runs.
                    DBHelper.getDBHelper().dbOperations(dataBaseBean, dataBaseBean.getDbOperationType());
                    break;

                case DataCode.CLEAR_ALL_CACHE: // 清除数据库及内存缓存
                    DBHelper.getDBHelper().dbOperations(null,
                            DBCode.DB_DELETE_ALL_MODEL);
                    CacheModular.deleteAll();
                    MLog.i("清空所有数据！！");
                    break;

                case CacheCode.CACHE_INIT: // 缓存初始化完成
                    MLog.i("缓存初始化成功！");
                    // Releases every thread waiting in the DATA_REQUEST loop at its next check.
                    isInitFinish = true;
                    break;

            }
        }
    };

    /**
     * 数据请求线程类
     */
    private class DataRequestThread extends Thread {

        private DataBean dataBean;

        private DataRequestThread(DataBean dataBean) {
            this.dataBean = dataBean;
        }

        public void run() {
            int dataRequestModel;
            // The cache flag alone selects the mode; the source only matters when caching is on.
            if (dataBean.isCache()) {
                dataRequestModel = DataCode.MODEL_DATA_FROM_CACHE;
            } else {
                dataRequestModel = DataCode.MODEL_DATA_FROM_NET;
            }
            switch (dataRequestModel) {

                case DataCode.MODEL_DATA_FROM_CACHE: // 缓存全开模式

                    int type = dataBean.getSource();
                    switch (type) {
                        // Memory is tried first; an empty or missing list falls back to a database
                        // read, and the GET_DATA_FROM_DB case passes a null result on to the
                        // network.
                        case DataCode.MODEL_CACHE_FROM_CACHE_TO_NET:
                            MessageDataBean cacheBean = CacheModular.query(dataBean.getRegisterBean().getBeanName());
                            List<BaseBean> cacheDataList = cacheBean.getDataList();
                            if (cacheDataList != null && cacheDataList.size() != 0) {
                                SendMessage.sendFinalData(dataBean, cacheBean);
                            } else {
                                DBHelper.getDBHelper().dbOperations(dataBean, DBCode.DB_READ_MODEL);
                            }
                            break;
                        // The memory and database copies for this bean are dropped before the
                        // network call, so an empty response leaves both stores without it, while
                        // a non-empty one refills them in GET_DATA_FROM_NET.
                        case DataCode.MODEL_CACHE_FROM_NET_TO_DB:
                            CacheModular.delete(dataBean.getRegisterBean().getBeanName());
                            DBHelper.getDBHelper().dbOperations(dataBean, DBCode.DB_DELETE_MODEL);
                            netRequest(dataBean);
                            break;
                        case DataCode.MODEL_DB_OPERATION:
                            SendMessage.sendMessage(DataCode.MODEL_DB_OPERATION, dataBean);
                            break;
                    }
                    break;

                case DataCode.MODEL_DATA_FROM_NET: // 不使用缓存，直接请求网络数据

                    netRequest(dataBean);
                    break;
            }

        }
    }

    /**
     * 执行网络数据请求
     * 
     * @param bean
     *            该数据Bean类
     */
    private void netRequest(DataBean bean) {
        try {
            // POST mode uses postRequest; GET and any unrecognized mode fall back to getRequest.
            switch (bean.getNetMode()) {
                case NetCode.NET_WORK_POST:
                    HttpRequest.postRequest(bean);
                    break;
                case NetCode.NET_WORK_GET:
                    HttpRequest.getRequest(bean);
                    break;
                default:
                    HttpRequest.getRequest(bean);
                    break;
            }
        } catch (NullPointerException e) {
            // Only a NullPointerException is turned into an ERROR message here, so the caller
            // still gets a reply from the handler; other exceptions are not caught.
            Message message = new Message();
            message.what = DataCode.ERROR;
            message.obj = bean;
            cacheHandler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
