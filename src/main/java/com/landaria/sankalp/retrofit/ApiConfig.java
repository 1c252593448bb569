/*
 * Declares Retrofit multipart POST endpoints, each returning a Call that yields a ServerResponse;
 * the relative paths resolve against the Retrofit instance's base URL. Most take a map of named
 * text parts plus one file part.
 */
package com.landaria.sankalp.retrofit;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiConfig {

    @Multipart
    @POST("markattendance.php")
    Call<ServerResponse> uploadFile(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @Multipart
    @POST("upload_attendance.php")
    Call<ServerResponse> uploadAttendance(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    /**
     * Sends two file parts plus text fields named name and status to the same path as
     * uploadMultipleFilesDynamic.
     */
    @Multipart
    @POST("online_exam/markattendance.php")
    Call<ServerResponse> uploadMulFile(@Part MultipartBody.Part file1,
                                       @Part MultipartBody.Part file2,
                                       @Part("name") RequestBody name,
                                       @Part("status") RequestBody status);

    /**
     * The list lets the caller send any number of file parts in one request.
     */
    @Multipart
    @POST("online_exam/markattendance.php")
    Call<ServerResponse> uploadMultipleFilesDynamic(
            @Part("description") RequestBody description,
            @Part List<MultipartBody.Part> files);


    @Multipart
    @POST("online_exam/report.php")
    Call<ServerResponse> uploadFiles(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);

    @Multipart
    @POST("online_exam/uploadvideo.php")
    Call<ServerResponse> uploadVideo(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);


}
