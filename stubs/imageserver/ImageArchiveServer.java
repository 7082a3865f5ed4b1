package imageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the exercise image server, which cannot be had here. It serves, on this machine,
 * http://localhost:47615/images.zip (the address R.string.app_description holds, encoded): a zip
 * with a plain grey placeholder PNG for every image and thumbnail name of the built-in exercises
 * in the given exercises.txt. Each image has its first 10 bytes XORed with 0x35, the form in
 * which ExerciseImageLoader reads built-in images. Start it by hand from the project folder:
 *   java stubs/imageserver/ImageArchiveServer.java [port] [exercises.txt]
 */
public class ImageArchiveServer implements HttpHandler
{
	public static final int PORT = 47615;

	private final byte[] archive;

	private ImageArchiveServer(byte[] archive)
	{
		this.archive = archive;
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		File exercises = new File(args.length > 1 ? args[1] : "src/main/assets/exercises.txt");
		start(port, exercises);
		System.out.println("Serving http://localhost:" + port + "/images.zip");
	}

	/* Builds the archive from the exercise list and serves it until stopped */
	public static HttpServer start(int port, File exercises) throws IOException
	{
		System.setProperty("java.awt.headless", "true");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new ImageArchiveServer(buildArchive(imageNames(exercises))));
		server.start();
		return server;
	}

	/* Answers /images.zip with the archive and anything else with 404 */
	public void handle(HttpExchange exchange) throws IOException
	{
		boolean found = exchange.getRequestURI().getPath().equals("/images.zip");
		exchange.sendResponseHeaders(found ? 200 : 404, found ? archive.length : -1);
		OutputStream out = exchange.getResponseBody();
		if (found && !exchange.getRequestMethod().equals("HEAD"))
		{
			out.write(archive);
		}
		out.close();
	}

	/* Names in the images and thumbnail columns of each INSERT INTO exercises line */
	static Set<String> imageNames(File exercises) throws IOException
	{
		Set<String> names = new LinkedHashSet<String>();
		BufferedReader reader = new BufferedReader(new FileReader(exercises));
		String line;
		while ((line = reader.readLine()) != null)
		{
			if (!line.toUpperCase().startsWith("INSERT INTO EXERCISES"))
			{
				continue;
			}
			List<String> columns = new ArrayList<String>();
			for (String column : line.substring(line.indexOf('(') + 1, line.indexOf(')')).split(","))
			{
				columns.add(column.trim());
			}
			List<String> values = quotedValues(line.substring(line.toUpperCase().indexOf("VALUES")));
			for (String column : new String[] { "images", "thumbnail" })
			{
				int index = columns.indexOf(column);
				if (index >= 0 && index < values.size())
				{
					for (String name : values.get(index).split(","))
					{
						if (name.trim().length() > 0)
						{
							names.add(name.trim());
						}
					}
				}
			}
		}
		reader.close();
		return names;
	}

	/* The SQL string literals of a VALUES list, with '' read as one quote */
	private static List<String> quotedValues(String text)
	{
		List<String> values = new ArrayList<String>();
		StringBuilder current = null;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (current == null)
			{
				if (c == '\'')
				{
					current = new StringBuilder();
				}
			}
			else if (c == '\'' && i + 1 < text.length() && text.charAt(i + 1) == '\'')
			{
				current.append(c);
				i++;
			}
			else if (c == '\'')
			{
				values.add(current.toString());
				current = null;
			}
			else
			{
				current.append(c);
			}
		}
		return values;
	}

	private static byte[] buildArchive(Set<String> names) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : names)
		{
			byte[] image = placeholder();
			for (int i = 0; i < 10; i++)
			{
				image[i] ^= 0x35;
			}
			zip.putNextEntry(new ZipEntry(name));
			zip.write(image);
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	/* A plain grey 64x64 PNG */
	private static byte[] placeholder() throws IOException
	{
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.LIGHT_GRAY);
		graphics.fillRect(0, 0, 64, 64);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
