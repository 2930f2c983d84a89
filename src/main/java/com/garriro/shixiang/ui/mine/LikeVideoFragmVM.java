/*
 * Loads a page of liked videos through the shared ApiClient and hands accepted responses to
 * observers through two LiveData channels: fetchLikeVideos feeds one and refreshLikeVideos feeds
 * the other. Both methods call the same endpoint and route each response by its code first. Some
 * codes log the user out, open the login screen or open RepairActivity. Only a response with
 * another code, non-null data and a true status reaches observers. The public fields stay null
 * until their getters create them, so observers should go through the getters.
 */
package com.garriro.shixiang.ui.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.bean.LikeVideo;
import com.garriro.shixiang.ui.repair.RepairActivity;

import base.net.core.callback.ResponseCallback;
import app.channel.data.ApiClient;
import app.channel.data.UserPrefs;
import app.channel.ui.widget.ErrorToast;
import app.events.ToastUtils2;

public class LikeVideoFragmVM extends ViewModel {

    public MutableLiveData<LikeVideo> likeVideoResults;
    public MutableLiveData<LikeVideo> likeVideoUpdates;

    /**
     * Nothing is returned; the outcome arrives later through the callback, and an accepted page
     * ends up in getLikeVideoResults().
     */
    public void fetchLikeVideos(String token,int page) {
        ApiClient.getInstance().
                loadLikeVideos(token,page, new ResponseCallback<LikeVideo>() {
                    @Override
                    public void onSuccess(LikeVideo likeVideo) {
                        // Codes are tested before the data, so a response carrying one of these
                        // codes is never published even if it also carries data.
                        if(likeVideo.getCode()==402 || likeVideo.getCode()==406){
                            // session no longer valid: log out and ask for a new login
                            ToastUtils2.show(ShuaApplication.getContext(), "请重新登录");
                            UserPrefs.getInstance().logoutProfile(ShuaApplication.getContext());
                            Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                            // The activity is started from the application context rather than an
                            // activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ShuaApplication.getContext().startActivity(intent);
                        }else if(likeVideo.getCode()== 407){
                            Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // existing task, so back navigation cannot return to the screen that
                            // made the request.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ShuaApplication.getContext().startActivity(intent);
                        }else if(likeVideo.getCode()== 401){
                            // Unlike 402 and 406, this code clears the profile without a toast and
                            // without opening the login screen.
                            UserPrefs.getInstance().logoutProfile(ShuaApplication.getContext());
                        }else  if(likeVideo.getData()!=null){
                            publishIfStatusOk(likeVideo);
                        }
                    }

                    // setValue must run on the main thread under LiveData's rules, and a response
                    // whose status is false is dropped here with no message.
                    public void publishIfStatusOk(LikeVideo data) {
                        if (data.isStatus()) {
                            getLikeVideoResults().setValue(data);
                        }
                    }
                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Only the message is shown; no LiveData is updated, so observers keep
                        // their last value.
                        ErrorToast.show(errMsg);
                    }
                });
    }

    /**
     * Uses the same request and code routing as fetchLikeVideos, except that a null response is
     * ignored and an accepted page goes to getLikeVideoUpdates() instead.
     */
    public void refreshLikeVideos(String token,int page) {
        ApiClient.getInstance()
                .loadLikeVideos(token,page,new ResponseCallback<LikeVideo>() {
                    @Override
                    public void onSuccess(LikeVideo data) {
                        if (data == null) {
                            return;
                        }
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
                        } else if (data.getData()!=null){
                            publishIfStatusOk(data);
                        }
                    }

                    public void publishIfStatusOk(LikeVideo data) {
                        if (data.isStatus()) {
                            getLikeVideoUpdates().setValue(data);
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
    public MutableLiveData<LikeVideo> getLikeVideoResults() {
        if (likeVideoResults == null) {
            likeVideoResults = new MutableLiveData<>();
        }
        return likeVideoResults;
    }

    public MutableLiveData<LikeVideo> getLikeVideoUpdates() {
        if (likeVideoUpdates == null) {
            likeVideoUpdates = new MutableLiveData<>();
        }
        return likeVideoUpdates;
    }
}
