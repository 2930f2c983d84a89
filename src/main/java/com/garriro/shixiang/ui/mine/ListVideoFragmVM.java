/*
 * Requests a page of list videos from ApiClient and passes accepted responses to observers through
 * two LiveData channels: fetchListVideos feeds getListVideoResults and refreshListVideos feeds
 * getListVideoUpdates. Each callback sorts the response by its code first, logging out and opening
 * the login or repair screen for some codes. It publishes only when no such code matched, the data
 * is non-null and the status flag is true. A failed call shows a toast and leaves both channels
 * unchanged.
 */
package com.garriro.shixiang.ui.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.bean.ListVideo;
import com.garriro.shixiang.ui.repair.RepairActivity;

import base.net.core.callback.ResponseCallback;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;
import app.channel.ui.widget.ErrorToast;
import app.events.ToastUtils2;

public class ListVideoFragmVM extends ViewModel {

    public MutableLiveData<ListVideo> listVideoResults;
    public MutableLiveData<ListVideo> listVideoUpdates;

    /**
     * The token and page go straight to loadListVideos, and the result arrives later through the
     * callback rather than as a return value.
     */
    public void fetchListVideos(String token,int page) {
        ApiClient.getInstance().
                loadListVideos(token,page, new ResponseCallback<ListVideo>() {
                    @Override
                    public void onSuccess(ListVideo listVideo) {
                        // Logout runs before LoginActivity starts, so the login screen opens with
                        // the stored profile already cleared.
                        if(listVideo.getCode()==402 || listVideo.getCode()==406){
                            // session no longer valid: log out and ask for a new login
                            ToastUtils2.show(ShuaApplication.getContext(), "请重新登录");
                            UserPrefs.getInstance().logoutProfile(ShuaApplication.getContext());
                            Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                            // Starting an activity from the application context requires
                            // FLAG_ACTIVITY_NEW_TASK; without it Android refuses the launch.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ShuaApplication.getContext().startActivity(intent);
                        }else if(listVideo.getCode()== 401){
                            // Code 401 only clears the profile; the user stays on the current
                            // screen with no prompt.
                            UserPrefs.getInstance().logoutProfile(ShuaApplication.getContext());
                        }else  if(listVideo.getCode()== 407){
                            Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                            // Combined with NEW_TASK, CLEAR_TASK empties the current task, so
                            // pressing back from RepairActivity does not return to this list.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ShuaApplication.getContext().startActivity(intent);
                        } else if (listVideo.getData() != null) {
                            publishIfStatusOk(listVideo);
                        }
                    }

                    // A response with data but a false status is dropped here with no message to
                    // the user, and setValue must run on the main thread.
                    public void publishIfStatusOk(ListVideo data) {
                        if (data.isStatus()) {
                            getListVideoResults().setValue(data);
                        }
                    }
                    @Override
                    public void onError(int errCode, String errMsg) {
                        ErrorToast.show(errMsg);
                    }
                });
    }

    /**
     * Calls the same endpoint with the same code handling as fetchListVideos; the only difference
     * is that an accepted page is published to getListVideoUpdates().
     */
    public void refreshListVideos(String token,int page) {
        ApiClient.getInstance()
                .loadListVideos(token,page,new ResponseCallback<ListVideo>() {
                    @Override
                    public void onSuccess(ListVideo data) {
                        if(data.getCode()==402 || data.getCode()==406){
                            // session no longer valid: log out and ask for a new login
                            ToastUtils2.show(ShuaApplication.getContext(), "请重新登录");
                            UserPrefs.getInstance().logoutProfile(ShuaApplication.getContext());
                            Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ShuaApplication.getContext().startActivity(intent);
                        }else if(data.getCode()== 401){
                            UserPrefs.getInstance().logoutProfile(ShuaApplication.getContext());
                        }else if(data.getCode()== 407){
                            Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ShuaApplication.getContext().startActivity(intent);
                        } else if (data.getData() != null) {
                            publishIfStatusOk(data);
                        }
                    }

                    public void publishIfStatusOk(ListVideo data) {
                        if (data.isStatus()) {
                            getListVideoUpdates().setValue(data);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ErrorToast.show(errMsg);
                    }
                });
    }

    /**
     * Created on first call and reused afterwards, so an observer attached before any request
     * still receives later fetch results.
     */
    public MutableLiveData<ListVideo> getListVideoResults() {
        if (listVideoResults == null) {
            listVideoResults = new MutableLiveData<>();
        }
        return listVideoResults;
    }

    /**
     * Holds refresh results only; fetchListVideos never writes here.
     */
    public MutableLiveData<ListVideo> getListVideoUpdates() {
        if (listVideoUpdates == null) {
            listVideoUpdates = new MutableLiveData<>();
        }
        return listVideoUpdates;
    }
}
