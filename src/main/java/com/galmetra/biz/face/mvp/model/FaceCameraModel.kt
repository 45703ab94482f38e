/*
 * Compares two base64 face images through one of two remote providers and returns the score
 * wrapped with the provider's name. A supplier equal to the Face++ name uses a single form-encoded
 * compare call. Every other value, including unknown ones, takes the Baidu path, which fetches an
 * OAuth token and then posts both images to the match endpoint with that token. Each provider has
 * its own lazily built Retrofit service, and both are built from the one ApiService interface.
 */
package com.galmetra.biz.face.mvp.model

import com.galmetra.biz.face.mvp.model.bean.BaiduBceCompareResultBean
import com.galmetra.biz.face.mvp.model.bean.BaiduBceOauthResultBean
import com.galmetra.biz.face.mvp.model.bean.FaceCompareResultBean
import com.galmetra.biz.face.mvp.model.bean.FacePPCompareResultBean
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * desc: 人脸识别器Model
 */
class FaceCameraModel {
    companion object {
        private const val FACE_PP_BASE_URL = "https://api-cn.faceplusplus.com/facepp/"
        /**
         * These names are matched against the caller's supplier argument and are also stamped onto
         * the returned result.
         */
        private const val FACE_SUPPLIER_FACE_PP = "face++"//名称
        private const val FACE_PP_API_KEY = "YOUR_FACE_PP_API_KEY"
        private const val FACE_PP_API_SECRET = "YOUR_FACE_PP_API_SECRET"

        private const val BAIDU_BCE_BASE_URL = "https://aip.baidubce.com/"
        private const val FACE_SUPPLIER_BAIDU_BCE = "baidu"//名称
        private const val BAIDU_BCE_API_KEY = "YOUR_BAIDU_BCE_API_KEY"
        private const val BAIDU_BCE_API_SECRET = "YOUR_BAIDU_BCE_API_SECRET"
    }

    private val facePlusPlusApiService by lazy {
        NetworkApi().createApiService(
            FACE_PP_BASE_URL,
            ApiService::class.java,
            true
        )
    }
    private val baiduBceApiService by lazy {
        NetworkApi().createApiService(
            BAIDU_BCE_BASE_URL,
            ApiService::class.java,
            true
        )
    }

    /**
     * 人脸比对
     */
    fun faceCompare(faceSupplier: String, image_base64_1: String, image_base64_2: String)
            : Observable<FaceCompareResultBean> {
        return if (FACE_SUPPLIER_FACE_PP == faceSupplier) {
            facePlusPlusApiService.facePPCompare(
                FACE_PP_API_KEY, FACE_PP_API_SECRET, image_base64_1, image_base64_2
            ).flatMap {
                // The flatMap to a single just value only maps the Face++ confidence into the
                // common result type.
                Observable.just(FaceCompareResultBean(FACE_SUPPLIER_FACE_PP, it.confidence))
            }.compose(SchedulerUtils.ioToMain())
        } else {
            //使用baidu平台进行人脸比对
            // 1 先进行授权
            baiduBceApiService.baiduBceOauth(
                BAIDU_BCE_API_KEY, BAIDU_BCE_API_SECRET, "client_credentials"
            ).flatMap {
                // 2 进行比对
                baiduBceApiService.baiduBceCompare(
                    it.access_token, arrayListOf(
                        ApiService.BaiduBceComparePic(image_base64_1),
                        ApiService.BaiduBceComparePic(image_base64_2)
                    )
                )
            }.flatMap {
                // A missing result object yields a null score rather than an error. The scheduler
                // transform composed after this covers the whole chain, including the token
                // request.
                Observable.just(FaceCompareResultBean(FACE_SUPPLIER_BAIDU_BCE, it.result?.score))
            }.compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Both Retrofit instances share this interface, so each method works only on the instance
     * whose base URL it was written for, such as facePPCompare on the Face++ service.
     */
    interface ApiService {
        /**
         * 人脸比对
         */
        @FormUrlEncoded
        @POST("v3/compare")
        fun facePPCompare(
            @Field("api_key") api_key: String,
            @Field("api_secret") api_secret: String,
            @Field("image_base64_1") image_base64_1: String,
            @Field("image_base64_2") image_base64_2: String
        ): Observable<FacePPCompareResultBean>


        /**
         * baidu plat
         * 1 先进行授权
         */

        @POST("oauth/2.0/token")
        fun baiduBceOauth(
            @Query("client_id") client_id: String,
            @Query("client_secret") client_secret: String,
            @Query("grant_type") grant_type: String
        ): Observable<BaiduBceOauthResultBean>

        /**
         * baidu plat
         * 2 再进行比对
         */
        @POST("rest/2.0/face/v3/match")
        fun baiduBceCompare(
            @Query("access_token") access_token: String,
            @Body body: List<BaiduBceComparePic>
        ): Observable<BaiduBceCompareResultBean>

        /**
         * Each match request sends two of these, one per image, with image_type telling the
         * service that the image field holds base64 data.
         */
        data class BaiduBceComparePic(
            val image: String,
            val image_type: String = "BASE64",
            val quality_control: String = "NORMAL"
        )
    }
}
