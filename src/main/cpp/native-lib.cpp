// The painterly filters of ImageTransferActivity. Each takes the addresses of two CV_8UC4 RGBA Mats
// of the same size, paints the destination from the source and leaves the source as it is.
#include <jni.h>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

#include <algorithm>
#include <cmath>
#include <random>
#include <vector>

namespace {

// The same picture always gives the same painting.
constexpr unsigned kSeed = 20200401;

// The source's colour at p, each channel moved at random by up to variation.
cv::Scalar vary(const cv::Mat &src, cv::Point p, int variation, std::mt19937 &rng) {
    std::uniform_int_distribution<int> shift(-variation, variation);
    const cv::Vec4b &c = src.at<cv::Vec4b>(p);
    return cv::Scalar(cv::saturate_cast<uchar>(c[0] + shift(rng)),
                      cv::saturate_cast<uchar>(c[1] + shift(rng)),
                      cv::saturate_cast<uchar>(c[2] + shift(rng)), 255);
}

// Points on a grid of the given step, each moved a little within its cell, in random order.
std::vector<cv::Point> scatter(cv::Size size, int step, std::mt19937 &rng) {
    std::uniform_int_distribution<int> jitter(0, step - 1);
    std::vector<cv::Point> points;
    for (int y = 0; y < size.height; y += step) {
        for (int x = 0; x < size.width; x += step) {
            points.emplace_back(std::min(x + jitter(rng), size.width - 1),
                                std::min(y + jitter(rng), size.height - 1));
        }
    }
    std::shuffle(points.begin(), points.end(), rng);
    return points;
}

// A softened copy of the source as the canvas, so that no pixel stays unpainted.
void ground(const cv::Mat &src, cv::Mat &dst, int size) {
    int k = size * 2 + 1;
    cv::GaussianBlur(src, dst, cv::Size(k, k), 0);
}

void dots(const cv::Mat &src, cv::Mat &dst, int radius, int variation) {
    std::mt19937 rng(kSeed);
    ground(src, dst, radius);
    for (const cv::Point &p : scatter(src.size(), radius, rng)) {
        cv::circle(dst, p, radius, vary(src, p, variation, rng), cv::FILLED, cv::LINE_AA);
    }
}

} // namespace

extern "C" {

JNIEXPORT void JNICALL
Java_jp_garneza_impressionismnow_ImageTransferActivity_pointillism(
        JNIEnv *, jobject, jlong src, jlong dst, jint radius, jint variation) {
    dots(*(cv::Mat *) src, *(cv::Mat *) dst, std::max(1, (int) radius), std::max(0, (int) variation));
}

// Strokes of length len: type 0 horizontal, 1 vertical, 2 oblique, 3 each one of the three at random.
JNIEXPORT void JNICALL
Java_jp_garneza_impressionismnow_ImageTransferActivity_line(
        JNIEnv *, jobject, jlong srcAddr, jlong dstAddr, jint len, jint variation, jint type) {
    const cv::Mat &src = *(cv::Mat *) srcAddr;
    cv::Mat &dst = *(cv::Mat *) dstAddr;
    int length = std::max(2, (int) len * 2);
    int thickness = std::max(1, length / 4);
    std::mt19937 rng(kSeed);
    std::uniform_int_distribution<int> pick(0, 2);
    std::uniform_real_distribution<double> tilt(-0.15, 0.15);
    ground(src, dst, thickness);
    for (const cv::Point &p : scatter(src.size(), thickness, rng)) {
        int kind = type == 3 ? pick(rng) : type;
        double angle = (kind == 0 ? 0.0 : kind == 1 ? CV_PI / 2 : CV_PI / 4) + tilt(rng);
        cv::Point half(cvRound(std::cos(angle) * length / 2), cvRound(std::sin(angle) * length / 2));
        cv::line(dst, p - half, p + half, vary(src, p, std::max(0, (int) variation), rng), thickness, cv::LINE_AA);
    }
}

// Small dense dots of purer, more varied colour than pointillism's.
JNIEXPORT void JNICALL
Java_jp_garneza_impressionismnow_ImageTransferActivity_seurat(
        JNIEnv *, jobject, jlong srcAddr, jlong dstAddr, jint radius, jint variation) {
    const cv::Mat &src = *(cv::Mat *) srcAddr;
    cv::Mat rgb, hsv, pure;
    cv::cvtColor(src, rgb, cv::COLOR_RGBA2RGB);
    cv::cvtColor(rgb, hsv, cv::COLOR_RGB2HSV);
    std::vector<cv::Mat> channels;
    cv::split(hsv, channels);
    channels[1].convertTo(channels[1], -1, 1.6);
    cv::merge(channels, hsv);
    cv::cvtColor(hsv, rgb, cv::COLOR_HSV2RGB);
    cv::cvtColor(rgb, pure, cv::COLOR_RGB2RGBA);
    dots(pure, *(cv::Mat *) dstAddr, std::max(1, (int) radius / 2), std::max(0, (int) variation) * 3 / 2);
}

// Larger square tiles, each turned a little and coloured by the mean of the source under it.
JNIEXPORT void JNICALL
Java_jp_garneza_impressionismnow_ImageTransferActivity_signac(
        JNIEnv *, jobject, jlong srcAddr, jlong dstAddr, jint radius, jint variation) {
    const cv::Mat &src = *(cv::Mat *) srcAddr;
    cv::Mat &dst = *(cv::Mat *) dstAddr;
    int size = std::max(2, (int) radius * 2);
    std::mt19937 rng(kSeed);
    std::uniform_real_distribution<float> turn(-20.0f, 20.0f);
    std::uniform_int_distribution<int> shift(-std::max(0, (int) variation), std::max(0, (int) variation));
    ground(src, dst, size);
    cv::Rect whole(0, 0, src.cols, src.rows);
    for (const cv::Point &p : scatter(src.size(), size * 3 / 4, rng)) {
        cv::Scalar mean = cv::mean(src(cv::Rect(p.x - size / 2, p.y - size / 2, size, size) & whole));
        cv::Scalar colour(cv::saturate_cast<uchar>(mean[0] + shift(rng)),
                          cv::saturate_cast<uchar>(mean[1] + shift(rng)),
                          cv::saturate_cast<uchar>(mean[2] + shift(rng)), 255);
        cv::Point2f corners[4];
        cv::RotatedRect(cv::Point2f(p), cv::Size2f(size, size), turn(rng)).points(corners);
        std::vector<cv::Point> tile(corners, corners + 4);
        cv::fillConvexPoly(dst, tile, colour, cv::LINE_AA);
    }
}

}
