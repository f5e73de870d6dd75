/*
 * Retrofit endpoint that fetches the first page of up to 30 Spin entries, sending the caller's
 * Authorization header.
 */
package com.jr.twelve2k20.controller;

import com.jr.twelve2k20.models.GameDataResponceModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ApiInterface {

    @GET("Spin?pageIndex=0&pageSize=30")
    Call<ArrayList<GameDataResponceModel>> game_data(@Header("Authorization") String auth);

}
